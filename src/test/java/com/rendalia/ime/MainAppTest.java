package com.rendalia.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import unnamed.AdWrapper;
import unnamed.BackgroundTask;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
  static class Counter implements AdWrapper {
    int inits;
    Context context;

    @Override
    public void setContext(Context context) {
      this.context = context;
      inits++;
    }

    @Override
    public String getName() {
      return "Counter";
    }
  }

  @Test
  public void applicationStartsAsTheManifestNamesIt() {
    assertSame(RuntimeEnvironment.getApplication(), MainApp.getInstance());
  }

  @Test
  public void registryBuildsEachComponentOnceWithTheAppContext() {
    Counter counter = MainApp.getInstance().getComponent(Counter.class);
    assertSame(counter, MainApp.getInstance().getManager(Counter.class));
    assertEquals(1, counter.inits);
    assertSame(MainApp.getAppContext(), counter.context);
  }

  @Test
  public void backgroundTaskResultsArriveOnTheMainThread() throws Exception {
    final Thread main = Looper.getMainLooper().getThread();
    final List<String> seen = new CopyOnWriteArrayList<>();
    MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<Boolean>() {
      @Override
      public Boolean call() {
        return Thread.currentThread() != main;
      }

      @Override
      public void onSuccess(Boolean offMain) {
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
    for (int i = 0; i < 200 && seen.size() < 2; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Set.of("success", "offline"), new HashSet<>(seen));
  }

  @Test
  public void scheduledTaskKeepsRepeatingAfterARunThrows() throws Exception {
    final AtomicInteger runs = new AtomicInteger();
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
    assertTrue(threeRuns.await(5, TimeUnit.SECONDS));
  }
}
