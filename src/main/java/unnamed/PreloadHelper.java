package unnamed;

import android.util.Log;

/** Started by the splash before its background preload; keeps when the preload began. */
public class PreloadHelper {
  private static final PreloadHelper INSTANCE = new PreloadHelper();
  private long startTime;

  public static PreloadHelper getInstance() {
    return INSTANCE;
  }

  public void start() {
    startTime = System.currentTimeMillis();
    Log.i("PreloadHelper", "preload start " + startTime);
  }
}
