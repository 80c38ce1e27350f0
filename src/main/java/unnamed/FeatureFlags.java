/*
 * Typed getters and setters over the "feature_flags" SharedPreferences, looked up again through
 * the application context on each call. Writes use apply, so later reads in the process see them
 * at once while the disk write happens in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalia.ime.MainApp;

/** The app's persistent flags: one SharedPreferences store for the whole process. */
public class FeatureFlags {
  private static final String PREFS_NAME = "feature_flags";

  private static SharedPreferences prefs() {
    return MainApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static boolean getBoolean(String key) {
    // A missing key reads as false, and isEnabled follows the same rule.
    return getBoolean(key, false);
  }

  public static boolean getBoolean(String key, boolean def) {
    return prefs().getBoolean(key, def);
  }

  public static boolean isEnabled(String key) {
    return getBoolean(key);
  }

  public static void putBoolean(String key, boolean value) {
    prefs().edit().putBoolean(key, value).apply();
  }

  public static void setBoolean(String key, boolean value) {
    putBoolean(key, value);
  }

  public static long getLong(String key) {
    // A missing key reads as 0.
    return prefs().getLong(key, 0L);
  }

  public static void putLong(String key, long value) {
    prefs().edit().putLong(key, value).apply();
  }

  /** Returns "" for a missing key. */
  public static String getString(String key) {
    return prefs().getString(key, "");
  }

  public static void putString(String key, String value) {
    prefs().edit().putString(key, value).apply();
  }

  /** Records whether the given page and tab are paused (not in front). */
  public static void setPageState(int pageType, int tabType, boolean paused) {
    // Builds one key per page and tab pair. For example, page 2 and tab 3 give "page_paused_2_3".
    putBoolean("page_paused_" + pageType + "_" + tabType, paused);
  }
}
