/*
 * Counts down on the main thread. start posts a tick for one second later. Each tick takes a
 * second off the remaining time and either calls onTick and reposts itself, or calls onFinish once
 * no time is left. stop removes any pending tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时: ticks once a second until the time is used up, then finishes.
 */
public class CountdownTimer {
  private static final long INTERVAL = 1000;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Listener listener;
  private long remaining;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      // With 3000 ms, onTick runs at 1 s and 2 s and onFinish at 3 s. With 0 ms, the first tick
      // calls onFinish at 1 s and onTick never runs.
      remaining -= INTERVAL;
      if (remaining <= 0) {
        listener.onFinish();
      } else {
        listener.onTick();
        handler.postDelayed(this, INTERVAL);
      }
    }
  };

  public CountdownTimer(long millis, Listener listener) {
    this.remaining = millis;
    this.listener = listener;
  }

  /**
   * remaining is never reset, so calling start after stop goes on from the time that was left.
   */
  public void start() {
    handler.postDelayed(tick, INTERVAL);
  }

  public void stop() {
    handler.removeCallbacks(tick);
  }

  public interface Listener {
    void onTick();

    void onFinish();
  }
}
