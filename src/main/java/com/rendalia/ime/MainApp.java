package com.rendalia.ime;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Configuration;

import com.rendalia.billing.BillingWork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import unnamed.AppComponent;
import unnamed.BackgroundTask;
import unnamed.DeviceInfoReporter;
import unnamed.DictionaryManager;

/**
 * The application: the process context, the registry of app-wide components, a background task
 * executor and a scheduler.
 */
public class MainApp extends Application implements Configuration.Provider {
  private static final String TAG = "MainApp";
  private static MainApp instance;

  private final Map<Class<?>, AppComponent> components = new HashMap<>();
  // One thread: tasks run in the order they are posted, so a later reload never loses to an earlier one.
  private final Tasks taskExecutor = new Tasks(1);
  private final Tasks scheduler = new Tasks(1);

  /** Set here, as the host may build the manifest's receivers before onCreate. */
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    instance = this;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DeviceInfoReporter.startReporting(this);
    BillingWork.schedule(this);
    // its catalogue refresh starts with it
    getComponent(DictionaryManager.class);
  }

  /** WorkManager starts on demand with this (no start-up provider is merged into the manifest). */
  @Override
  public Configuration getWorkManagerConfiguration() {
    return new Configuration.Builder().build();
  }

  public static MainApp getInstance() {
    return instance;
  }

  public static Context getAppContext() {
    return instance.getApplicationContext();
  }

  /** Builds each component once, with the application context, and keeps it. */
  public synchronized <T extends AppComponent> T getComponent(Class<T> type) {
    AppComponent component = components.get(type);
    if (component == null) {
      try {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        component = constructor.newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + type.getName(), e);
      }
      // Kept before init, so a component that asks for itself while starting gets this one.
      components.put(type, component);
      component.init(getApplicationContext());
    }
    return type.cast(component);
  }

  public Tasks getTaskExecutor() {
    return taskExecutor;
  }

  public Tasks getScheduler() {
    return scheduler;
  }

  /** Background threads; results of a BackgroundTask come back on the main thread. */
  public static class Tasks {
    private final ScheduledExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Tasks(int threads) {
      executor = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          Thread thread = new Thread(r, "MainApp-tasks");
          thread.setDaemon(true);
          return thread;
        }
      });
    }

    public void execute(Runnable task) {
      executor.execute(task);
    }

    public void post(Runnable task, long delayMs) {
      executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public <T> void submit(final BackgroundTask<T> task) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            final T result = task.call();
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                task.onSuccess(result);
              }
            });
          } catch (final Throwable e) {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                task.onError(e);
              }
            });
          }
        }
      });
    }

    /** A run that throws is logged; later runs still happen. */
    public void scheduleAtFixedRate(final Runnable task, long delayMs, long periodMs) {
      executor.scheduleAtFixedRate(new Runnable() {
        @Override
        public void run() {
          try {
            task.run();
          } catch (Throwable e) {
            Log.e(TAG, "scheduled task failed", e);
          }
        }
      }, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }
  }
}
