/*
 * Robolectric tests of the application object. They check that MainApp.getInstance is the very
 * application Robolectric built, and that its component registry returns the ResourceManager
 * singleton already set up with the app context. They also check that the task executor runs work
 * off the main thread and delivers success and failure callbacks on it, and that the scheduler
 * keeps repeating a task after one run throws. Posted callbacks only run when the test idles the
 * main looper itself, so the executor test drives that looper while it waits.
 */
package com.rendalia.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BackgroundTask;
import unnamed.ResourceManager;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
  @Test
  public void applicationStartsAsTheManifestNamesIt() {
    // Passes only if getInstance returns the same object Robolectric created as the application,
    // not merely an equal one.
    assertSame(RuntimeEnvironment.getApplication(), MainApp.getInstance());
  }

  @Test
  public void registryBuildsEachComponentOnceWithTheAppContext() {
    ResourceManager resources = ResourceManager.getInstance();
    // Identity, not equality: the registry must hand back the singleton rather than build its own
    // copy.
    assertSame(resources, MainApp.getInstance().getComponent(ResourceManager.class));
    // its init was given the app's context
    assertEquals("Keyboard Companion", resources.getString("app_name"));
  }

  @Test
  public void backgroundTaskResultsArriveOnTheMainThread() throws Exception {
    // The main looper's thread is where both result callbacks are expected to run.
    final Thread main = Looper.getMainLooper().getThread();
    // call runs on a worker while the callbacks run on main, so the list must tolerate writes from
    // either thread and keep its size current for the polling loop.
    final List<String> seen = new CopyOnWriteArrayList<>();
    MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<Boolean>() {
      @Override
      public Boolean call() {
        // Reports whether call ran off the main thread, so onSuccess can fold that into its single
        // result string.
        return Thread.currentThread() != main;
      }

      @Override
      public void onSuccess(Boolean offMain) {
        // Records "success" only if call ran off main and this callback runs on main; any other
        // case adds "wrong", which breaks the final set equality.
        seen.add(offMain && Thread.currentThread() == main ? "success" : "wrong");
      }

      @Override
      public void onError(Throwable e) {
        seen.add("wrong");
      }
    });
    MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<String>() {
      @Override
      public String call() throws IOException {
        // A checked exception from call must reach onError, not onSuccess, with its message kept
        // so the assertion can match it.
        throw new IOException("offline");
      }

      @Override
      public void onSuccess(String result) {
        seen.add("wrong");
      }

      @Override
      public void onError(Throwable e) {
        seen.add(Thread.currentThread() == main ? e.getMessage() : "wrong");
      }
    });
    // Polls at most 200 times, about 2 s of sleep, and stops as soon as both callbacks have
    // recorded; each pass idles the main looper so callbacks posted to it can run.
    for (int i = 0; i < 200 && seen.size() < 2; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Comparing as sets ignores which callback finished first; any "wrong" entry adds a third
    // element and fails the match.
    assertEquals(Set.of("success", "offline"), new HashSet<>(seen));
  }

  @Test
  public void scheduledTaskKeepsRepeatingAfterARunThrows() throws Exception {
    final AtomicInteger runs = new AtomicInteger();
    // Counted down before the throw, so the failing first run still counts; reaching zero proves
    // at least two runs came after it.
    final CountDownLatch threeRuns = new CountDownLatch(3);
    MainApp.getInstance().getScheduler().scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        threeRuns.countDown();
        if (runs.incrementAndGet() == 1) {
          throw new IllegalStateException("first run fails");
        }
      }
    }, 0L, 10L);
    // Fails if fewer than three runs happen within five seconds, as they would not if the first
    // exception stopped the repetition.
    assertTrue(threeRuns.await(5, TimeUnit.SECONDS));
  }
}
