package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import android.support.v4.content.pm.ShortcutManagerCompat;

import com.rendalia.ime.MainApp;

/**
 * 远程开关: values that the remote config stores in the "feature_switch" prefs. A missing value
 * reads as 0, which keeps the caller's default.
 */
public class FeatureSwitch {
  public static final String PREFS_NAME = "feature_switch";

  private static int getInt(String key) {
    SharedPreferences prefs =
        MainApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return prefs.getInt(key, 0);
  }

  public static int getThemeWeight() {
    return getInt("wheel_theme_weight");
  }

  public static int getStickerWeight() {
    return getInt("wheel_sticker_weight");
  }

  public static int getRewardVideoWeight() {
    return getInt("wheel_reward_video_weight");
  }

  public static int getInterstitialWeight() {
    return getInt("wheel_interstitial_weight");
  }

  public static int getCoinsWeight() {
    return getInt("wheel_coins_weight");
  }

  public static int getInterstitialMinCount() {
    return getInt("wheel_interstitial_min_count");
  }

  public static int getRewardVideoMinCount() {
    return getInt("wheel_reward_video_min_count");
  }

  /** A switch that stays on unless the remote config turns it off. */
  private static boolean isOn(String key) {
    return MainApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
  }

  public static boolean isEarnCashEnabled() {
    return isOn("earn_cash_enabled");
  }

  public static boolean isShortcutEnabled() {
    return isOn("shortcut_enabled");
  }

  /** Whether the launcher can pin the shortcut. */
  public static boolean isSystemSupported() {
    return ShortcutManagerCompat.isRequestPinShortcutSupported(MainApp.getAppContext());
  }
}
