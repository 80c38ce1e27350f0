/*
 * Picks one wheel prize type at random by weight, and drops ad prizes from the draw once today's
 * saved ad counts pass their thresholds. pickResult first calls resetIfNewDay, which clears both
 * counts in SharedPreferences after the saved end-of-day time. It then lays the active weights out
 * as back-to-back half-open ranges, draws a number below their sum and returns the code whose
 * range holds it. Drawing an ad type increments that type's saved count, so later draws that day
 * see the new total. mapResultToGroup folds the codes into two groups.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据概率公式随机奖励类型
 */
public class TurntableProbability {

  /**
   * 结果分组
   */
  public static int RESULT_NONE = 0;
  /**
   * Group codes returned by mapResultToGroup. They share values 1 and 2 with RESULT_THEME and
   * RESULT_STICKER, so callers must know which kind of value they hold.
   */
  public static int RESULT_GROUP_ONE = 1;
  public static int RESULT_GROUP_TWO = 2;
  /**
   * 主题
   */
  public static final int RESULT_THEME = 1;
  /**
   * 表情
   */
  public static final int RESULT_STICKER = 2;
  /**
   * 金币
   */
  public static final int RESULT_COINS = 5;
  /**
   * 广告视频
   */
  public static final int RESULT_REWARD_VIDEO = 3;
  /**
   * 插屏
   */
  public static final int RESULT_INTERSTITIAL_AD = 4;

  /**
   * Preference file holding both ad counts and the end-of-day time, so limits survive restarts
   * within a day.
   */
  private static final String SP_NAME_TURNTABLE_PROBABILITY = "sp_name_turntable_probability";

  private static final String SP_REWARD_VIDEO_COUNT = "reward_video_count";
  private static final String SP_INTERSTITIAL_AD_COUNT = "interstitial_ad_count";
  private static final String SP_TIMESTAMP = "sp_timestamp";

  /**
   * Every count read, range and draw is logged under this tag.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger("TurntableProbability");

  /**
   * 奖励视频当日播放次数超过此值时，不再抽中奖励视频
   */
  private int rewardVideoMinCount = 80;

  /**
   * 插屏广告当日播放次数超过此值时，不再抽中插屏广告
   */
  private int interstitialMinCount = 80;

  /**
   * 主题权重值
   */
  private int themeWeight = 1;

  /**
   * 表情权重值
   */
  private int stickerWeight = 1;

  /**
   * 奖励视频
   */
  private int rewardVideoWeight = 1;

  /**
   * 插屏权重
   */
  private int interstitialWeight = 1;


  /**
   * 金币权重
   */
  private int coinsWeight = 1;

  /**
   * 总数空间的总概率
   */
  private int totalWeight;

  /**
   * Set in the constructor. Every count and timestamp method reads or writes through it.
   */
  private SharedPreferences prefs;
  /**
   * The ranges are rebuilt on each pickResult. Those for types left out of the current branch keep
   * stale values from an earlier draw.
   */
  private ProbabilityInterval themeInterval;
  private ProbabilityInterval stickerInterval;
  private ProbabilityInterval rewardVideoInterval;
  private ProbabilityInterval interstitialInterval;
  private ProbabilityInterval coinsInterval;
  private Random random;

  public TurntableProbability(Context context) {
    initPrefs(context);
  }

  /**
   * 主题权重设置
   */
  public void setThemeWeight(int themeWeight) {
    // Zero is ignored, so the weight keeps its previous value, 1 by default, and cannot be set to
    // 0 here. The other four weight setters follow the same rule.
    if (themeWeight != 0) {
      this.themeWeight = themeWeight;
    }
  }

  /**
   * 表情权重设置
   */
  public void setStickerWeight(int stickerWeight) {
    if (stickerWeight != 0) {
      this.stickerWeight = stickerWeight;
    }
  }

  /**
   * 奖励视频权重
   */
  public void setRewardVideoWeight(int rewardVideoWeight) {
    if (rewardVideoWeight != 0) {
      this.rewardVideoWeight = rewardVideoWeight;
    }
  }


  /**
   * 插屏权重设置
   */
  public void setInterstitialWeight(int interstitialWeight) {
    if (interstitialWeight != 0) {
      this.interstitialWeight = interstitialWeight;
    }
  }

  /**
   * 金币权重设置
   */
  public void setCoinsWeight(int coinsWeight) {
    if (coinsWeight != 0) {
      this.coinsWeight = coinsWeight;
    }
  }


  /**
   * 奖励视频最小播放次数
   */
  public void setRewardVideoMinCount(int rewardVideoMinCount) {
    // Zero is ignored here too. The ad is excluded only when its count is strictly greater than
    // this value.
    if (rewardVideoMinCount != 0) {
      this.rewardVideoMinCount = rewardVideoMinCount;
    }
  }

  /**
   * 插屏广告最小播放次数
   */
  public void setInterstitialMinCount(int interstitialMinCount) {
    if (interstitialMinCount != 0) {
      this.interstitialMinCount = interstitialMinCount;
    }
  }

  private void initPrefs(Context context) {
    prefs = context.getSharedPreferences(SP_NAME_TURNTABLE_PROBABILITY,
        Context.MODE_PRIVATE);
    random = new Random();
  }

  /**
   * 根据概率获取随机数结果
   */
  public int pickResult() {
    // Must run before the counts are read, or yesterday's totals would keep ads out of today's
    // draws.
    resetIfNewDay();
    int randomType;
    // Exactly one branch runs, chosen by which count is strictly above its threshold. If both are
    // above, only theme, sticker and coins remain. If only interstitial is above, interstitial is
    // dropped. If only reward video is above, reward video is dropped. Otherwise all five stay.
    // With threshold 80, a count of 80 still allows the ad and 81 drops it.
    int randomNum;

    //如果广告池 插屏视频和奖励视频 都已经显示超过最小值
    if (getInterstitialAdCount() > interstitialMinCount
        && getRewardVideoCount() > rewardVideoMinCount) {
      //随机空间 (可以剔除 奖励视频和插屏广告)
      totalWeight = themeWeight + stickerWeight + coinsWeight;
      // With default weights the total is 1+1+1 = 3, giving ranges [0,1), [1,2) and [2,3).
      LOGGER.info("TotalProbability:" + totalWeight);
      //主题概率空间 [0,a)
      themeInterval = new ProbabilityInterval(0, themeWeight);
      LOGGER.info("ThemeProbabilityInterval:" + themeInterval.toString());
      //表情概率空间 [a,a+b)
      stickerInterval = new ProbabilityInterval(themeInterval.getEnd(), themeInterval.getEnd() + stickerWeight);
      LOGGER.info("StickerProbabilityInterval:" + stickerInterval.toString());


      //金币概率空间 [a+b,a+b+c)
      coinsInterval = new ProbabilityInterval(stickerInterval.getEnd(), stickerInterval.getEnd() + coinsWeight);
      LOGGER.info("CoinsProbabilityInterval:" + coinsInterval.toString());

      //在总概率空间获取一个随机数的数值
      randomNum = random.nextInt(totalWeight);
      // nextInt returns 0 to totalWeight-1, so each value falls in exactly one range and each
      // type's chance is its weight over the total. For example, theme 2, sticker 1 and coins 1
      // give a total of 4, and theme wins for draws 0 and 1, half the time.
      LOGGER.info("RandomNum:" + randomNum);

      if (themeInterval.contains(randomNum)) {
        randomType = RESULT_THEME;
      } else if (stickerInterval.contains(randomNum)) {
        randomType = RESULT_STICKER;
      } else if (coinsInterval.contains(randomNum)) {
        randomType = RESULT_COINS;
      } else {
        randomType = RESULT_THEME;
      }
    } else if (getInterstitialAdCount() > interstitialMinCount
        && getRewardVideoCount() <= rewardVideoMinCount) {

      //随机空间 (可以剔除 插屏广告)
      totalWeight =
          themeWeight + stickerWeight + rewardVideoWeight + coinsWeight;
      // Default weights give a total of 4: theme [0,1), sticker [1,2), reward video [2,3), coins
      // [3,4).
      LOGGER.info("TotalProbability:" + totalWeight);
      //主题概率空间 [0,a)
      themeInterval = new ProbabilityInterval(0, themeWeight);
      LOGGER.info("ThemeProbabilityInterval:" + themeInterval.toString());
      //表情概率空间 [a,a+b)
      stickerInterval = new ProbabilityInterval(themeInterval.getEnd(), themeInterval.getEnd() + stickerWeight);
      LOGGER.info("StickerProbabilityInterval:" + stickerInterval.toString());
      //奖励视频概率空间 [a+b,a+b+c)
      rewardVideoInterval = new ProbabilityInterval(stickerInterval.getEnd(), stickerInterval.getEnd() + rewardVideoWeight);
      LOGGER.info("RewardVideoProbabilityInterval:" + rewardVideoInterval.toString());

      //金币概率空间 [a+b+c,a+b+c+d)
      coinsInterval = new ProbabilityInterval(rewardVideoInterval.getEnd(), rewardVideoInterval.getEnd() + coinsWeight);
      LOGGER.info("CoinsProbabilityInterval:" + coinsInterval.toString());

      //在总概率空间获取一个随机数的数值
      randomNum = random.nextInt(totalWeight);
      LOGGER.info("RandomNum:" + randomNum);

      if (themeInterval.contains(randomNum)) {
        randomType = RESULT_THEME;
      } else if (stickerInterval.contains(randomNum)) {
        randomType = RESULT_STICKER;
      } else if (rewardVideoInterval.contains(randomNum)) {
        // The count rises when the type is drawn, before any ad is shown or watched.
        incrementRewardVideoCount();
        randomType = RESULT_REWARD_VIDEO;
      } else if (coinsInterval.contains(randomNum)) {
        randomType = RESULT_COINS;
      } else {
        randomType = RESULT_THEME;
      }
    } else if (getInterstitialAdCount() <= interstitialMinCount
        && getRewardVideoCount() > rewardVideoMinCount) {
      //随机空间(可以剔除 观看奖励视频)
      totalWeight =
          themeWeight + stickerWeight + interstitialWeight + coinsWeight;
      // Mirrors the branch above, with interstitial in the third slot instead of reward video.
      LOGGER.info("TotalProbability:" + totalWeight);
      //主题概率空间 [0,a)
      themeInterval = new ProbabilityInterval(0, themeWeight);
      LOGGER.info("ThemeProbabilityInterval:" + themeInterval.toString());
      //表情概率空间 [a,a+b)
      stickerInterval = new ProbabilityInterval(themeInterval.getEnd(), themeInterval.getEnd() + stickerWeight);
      LOGGER.info("StickerProbabilityInterval:" + stickerInterval.toString());
      //插屏广告概率空间 [a+b,a+b+c)
      interstitialInterval = new ProbabilityInterval(stickerInterval.getEnd(), stickerInterval.getEnd() + interstitialWeight);
      LOGGER.info("InterstitialAdProbabilityInterval:" + interstitialInterval.toString());
      //金币概率空间 [a+b+c,a+b+c+d)
      coinsInterval = new ProbabilityInterval(interstitialInterval.getEnd(), interstitialInterval.getEnd() + coinsWeight);
      LOGGER.info("CoinsProbabilityInterval:" + coinsInterval.toString());

      //在总概率空间获取一个随机数的数值
      randomNum = random.nextInt(totalWeight);
      LOGGER.info("RandomNum:" + randomNum);

      if (themeInterval.contains(randomNum)) {
        randomType = RESULT_THEME;
      } else if (stickerInterval.contains(randomNum)) {
        randomType = RESULT_STICKER;
      } else if (interstitialInterval.contains(randomNum)) {
        randomType = RESULT_INTERSTITIAL_AD;
        // As with reward video, the interstitial count is incremented at draw time.
        incrementInterstitialAdCount();
      } else if (coinsInterval.contains(randomNum)) {
        randomType = RESULT_COINS;
      } else {
        randomType = RESULT_THEME;
      }
    } else {
      //随机空间 （不需要剔除任何索引）
      totalWeight = themeWeight + stickerWeight + rewardVideoWeight + interstitialWeight + coinsWeight;
      // With default weights the total is 5, and a draw of 3 lands in the interstitial range
      // [3,4), so the interstitial count is incremented.
      LOGGER.info("TotalProbability:" + totalWeight);
      //主题概率空间 [0,a)
      themeInterval = new ProbabilityInterval(0, themeWeight);
      LOGGER.info("ThemeProbabilityInterval:" + themeInterval.toString());
      //表情概率空间 [a,a+b)
      stickerInterval = new ProbabilityInterval(themeInterval.getEnd(), themeInterval.getEnd() + stickerWeight);
      LOGGER.info("StickerProbabilityInterval:" + stickerInterval.toString());
      //奖励视频概率空间 [a+b,a+b+c)
      rewardVideoInterval = new ProbabilityInterval(stickerInterval.getEnd(), stickerInterval.getEnd() + rewardVideoWeight);
      LOGGER.info("RewardVideoProbabilityInterval:" + rewardVideoInterval.toString());
      //插屏广告概率空间 [a+b+c,a+b+c+d)
      interstitialInterval = new ProbabilityInterval(rewardVideoInterval.getEnd(), rewardVideoInterval.getEnd() + interstitialWeight);
      LOGGER.info("InterstitialAdProbabilityInterval:" + interstitialInterval.toString());
      //金币概率空间 [a+b+c+d,a+b+c+d+e)
      coinsInterval = new ProbabilityInterval(interstitialInterval.getEnd(), interstitialInterval.getEnd() + coinsWeight);
      LOGGER.info("CoinsProbabilityInterval:" + coinsInterval.toString());

      //在总概率空间获取一个随机数的数值
      randomNum = random.nextInt(totalWeight);
      LOGGER.info("RandomNum:" + randomNum);

      if (themeInterval.contains(randomNum)) {
        randomType = RESULT_THEME;
      } else if (stickerInterval.contains(randomNum)) {
        randomType = RESULT_STICKER;
      } else if (rewardVideoInterval.contains(randomNum)) {
        incrementRewardVideoCount();
        randomType = RESULT_REWARD_VIDEO;
      } else if (interstitialInterval.contains(randomNum)) {
        randomType = RESULT_INTERSTITIAL_AD;
        incrementInterstitialAdCount();
      } else if (coinsInterval.contains(randomNum)) {
        randomType = RESULT_COINS;
      } else {
        randomType = RESULT_THEME;
      }
    }
    // The label only feeds the log line below. The returned code is not changed.
    String randomTypeStr = "";
    switch (randomType) {
      case RESULT_THEME:
        randomTypeStr = "RESULT_THEME";
        break;
      case RESULT_STICKER:
        randomTypeStr = "RESULT_STICKER";
        break;
      case RESULT_REWARD_VIDEO:
        randomTypeStr = "RESULT_REWARD_VIDEO";
        break;
      case RESULT_INTERSTITIAL_AD:
        randomTypeStr = "RESULT_INTERSTITIAL_AD";
        break;
      case RESULT_COINS:
        randomTypeStr = "RESULT_COINS";
        break;
    }
    LOGGER.info("RandomType:" + randomTypeStr);
    return randomType;
  }

  /**
   * 获取广告视频播放次数
   */
  private int getRewardVideoCount() {
    // A missing key reads as 0, as on the first run or right after a reset.
    int count = prefs.getInt(SP_REWARD_VIDEO_COUNT, 0);
    LOGGER.info("RewardVideoCount:" + count);
    return count;

  }

  /**
   * 获取当日插屏广告加载观看次数
   */
  private int getInterstitialAdCount() {
    int count = prefs.getInt(SP_INTERSTITIAL_AD_COUNT, 0);
    LOGGER.info("InterstitialAdCount:" + count);
    return count;
  }

  /**
   * apply updates the in-memory preferences at once, so the next read already sees 0.
   */
  private void resetRewardVideoCount() {

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(SP_REWARD_VIDEO_COUNT, 0);
    editor.apply();
  }

  private void resetInterstitialAdCount() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(SP_INTERSTITIAL_AD_COUNT, 0);
    editor.apply();
  }

  /**
   * 增加观看广告视频次数
   */
  public void incrementRewardVideoCount() {
    // Read, then write the value plus one. Two increments made without a read between them would
    // both store the same value.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(SP_REWARD_VIDEO_COUNT, getRewardVideoCount() + 1);
    editor.apply();
  }

  /**
   * 增加观看插屏次数
   */
  public void incrementInterstitialAdCount() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(SP_INTERSTITIAL_AD_COUNT, getInterstitialAdCount() + 1);
    editor.apply();
  }

  private long currentTimestamp() {
    long currentTime = Calendar.getInstance().getTimeInMillis();
    LOGGER.info("CurrentTimestamp:" + currentTime);
    return currentTime;
  }

  /**
   * Stores 23:59:59.000 of the current local day, the last moment before the counts are cleared.
   */
  private void saveZeroTimestamp() {

    Calendar now = Calendar.getInstance();
    now.set(Calendar.HOUR_OF_DAY, 23);
    now.set(Calendar.MINUTE, 59);
    now.set(Calendar.SECOND, 59);
    now.set(Calendar.MILLISECOND, 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(SP_TIMESTAMP, now.getTimeInMillis());
    editor.apply();
  }

  private long getZeroTimestamp() {
    long zeroTimeStamp = prefs.getLong(SP_TIMESTAMP, 0);
    LOGGER.info("ZeroTimestamp:" + zeroTimeStamp);
    return zeroTimeStamp;
  }

  /**
   * 判断是否大于当日23:59:59，并重置广告计数
   */
  private void resetIfNewDay() {
    // A stored 0 on first use also triggers a reset. Example: with 23:59:59 saved, a call at
    // 00:00:05 the next day is later, so that day's end time is saved and both counts go back to
    // 0.
    if (getZeroTimestamp() == 0 || currentTimestamp() > getZeroTimestamp()) {
      saveZeroTimestamp();
      resetRewardVideoCount();
      resetInterstitialAdCount();
    }
  }

  /**
   * 概率结果类型映射
   */
  public int mapResultToGroup(int randomType) {
    // Codes not listed stay RESULT_NONE (0). Theme and sticker map to group one, and the three
    // other types map to group two.
    int groupType = RESULT_NONE;
    switch (randomType) {
      case RESULT_THEME:
        groupType = RESULT_GROUP_ONE;
        break;
      case RESULT_STICKER:
        groupType = RESULT_GROUP_ONE;
        break;
      case RESULT_REWARD_VIDEO:
        groupType = RESULT_GROUP_TWO;
        break;
      case RESULT_INTERSTITIAL_AD:
        groupType = RESULT_GROUP_TWO;
        break;
      case RESULT_COINS:
        groupType = RESULT_GROUP_TWO;
        break;
    }
    return groupType;
  }
}
