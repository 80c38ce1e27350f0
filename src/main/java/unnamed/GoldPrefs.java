/*
 * Keeps the coin module's values in the "gold_prefs" SharedPreferences: the balance, the sign-in
 * date, streak times and counts per key, the first-bonus flag, and the wheel's times, date and
 * chances. A missing key reads as 0, "" or false. addGold is the only method that also writes to
 * the GoldDbManager ledger.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 金币模块的本地存储: the one coin balance, the sign-in day, item streaks and wheel counters.
 */
public class GoldPrefs {

  private static final String PREFS_NAME = "gold_prefs";
  private static final String KEY_TOTAL_GOLD = "total_gold";
  private static final String KEY_SIGN_IN_STATUS = "sign_in_status";
  /**
   * The caller's key is appended to these prefixes, so each item keeps its own streak time and
   * count.
   */
  private static final String KEY_CONTINUE_STATUS = "continue_sign_in_status_";
  private static final String KEY_CONTINUE_COUNTS = "continue_sign_in_counts_";
  private static final String KEY_BONUS_REWARD = "bonus_reward_status";
  private static final String KEY_WHEEL_TIMES = "wheel_times";
  private static final String KEY_WHEEL_DATE = "wheel_date";
  private static final String KEY_WHEEL_CHANCES = "wheel_chances";

  private static SharedPreferences prefs(Context context) {
    // Going through the application context means every caller's context reaches the same store.
    return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  public static int getTotalGold(Context context) {
    return prefs(context).getInt(KEY_TOTAL_GOLD, 0);
  }

  public static void setTotalGold(Context context, int total) {
    prefs(context).edit().putInt(KEY_TOTAL_GOLD, total).apply();
  }

  /**
   * Records the change by its type in the ledger and adds it to the balance.
   */
  public static void addGold(Context context, int type, int amount) {
    // The ledger row is written before the balance changes. For example, amount 30 on a balance of
    // 120 logs a row of 30 and stores 150.
    GoldDbManager.getHelper(context).addRecord(type, amount);
    setTotalGold(context, getTotalGold(context) + amount);
  }

  public static String getSignInStatus(Context context) {
    // "" means no sign-in date has been stored.
    return prefs(context).getString(KEY_SIGN_IN_STATUS, "");
  }

  public static void setSignInStatus(Context context, String date) {
    prefs(context).edit().putString(KEY_SIGN_IN_STATUS, date).apply();
  }

  public static long getContinueSignInStatus(Context context, String key) {
    // 0 when nothing has been stored for this key.
    return prefs(context).getLong(KEY_CONTINUE_STATUS + key, 0);
  }

  public static void setContinueSignInStatus(Context context, String key, long time) {
    prefs(context).edit().putLong(KEY_CONTINUE_STATUS + key, time).apply();
  }

  public static int getContinueSignInCounts(Context context, String key) {
    return prefs(context).getInt(KEY_CONTINUE_COUNTS + key, 0);
  }

  public static void setContinueSignInCounts(Context context, String key, int counts) {
    prefs(context).edit().putInt(KEY_CONTINUE_COUNTS + key, counts).apply();
  }

  public static boolean getBonusRewardStatus(Context context) {
    // false until setBonusRewardStatus(true) is called.
    return prefs(context).getBoolean(KEY_BONUS_REWARD, false);
  }

  public static void setBonusRewardStatus(Context context, boolean received) {
    prefs(context).edit().putBoolean(KEY_BONUS_REWARD, received).apply();
  }

  public static int getWheelTimes(Context context) {
    return prefs(context).getInt(KEY_WHEEL_TIMES, 0);
  }

  public static void setWheelTimes(Context context, int times) {
    prefs(context).edit().putInt(KEY_WHEEL_TIMES, times).apply();
  }

  public static String getWheelDate(Context context) {
    // "" until setWheelDate stores a date.
    return prefs(context).getString(KEY_WHEEL_DATE, "");
  }

  public static void setWheelDate(Context context, String date) {
    prefs(context).edit().putString(KEY_WHEEL_DATE, date).apply();
  }

  public static int getWheelChances(Context context) {
    return prefs(context).getInt(KEY_WHEEL_CHANCES, 0);
  }

  public static void setWheelChances(Context context, int chances) {
    prefs(context).edit().putInt(KEY_WHEEL_CHANCES, chances).apply();
  }
}
