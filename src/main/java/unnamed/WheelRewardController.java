/*
 * Sends each wheel result code from TurntableProbability to its reward. Theme and sticker open the
 * sticker/skin result page with different types. Reward video goes through RewardVideoLoader,
 * interstitial asks for an ad and shows it, and coins go through CoinResultLauncher. Each path
 * first records a source string with WheelActivity.LaunchSource. mapResultToIndex maps the same
 * codes to index strings, and requestRewardVideo is a separate path through an interstitial ad
 * that pays coins.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.activity.WheelActivity;
import com.rendalia.ui.activity.BaseActivity;
import com.rendalia.ui.activity.WheelRewardVideoResultActivity;
import com.rendalia.ui.activity.WheelStickerSkinResultActivity;

/**
 * 请求并跳转奖励
 */
public class WheelRewardController {
  private BaseActivity activity;
  private RewardVideoLoader rewardVideoLoader;
  private CoinResultLauncher coinResultLauncher;

  /**
   * Both helpers are bound to the same activity passed in here.
   */
  public WheelRewardController(BaseActivity activity) {
    this.activity = activity;
    rewardVideoLoader = new RewardVideoLoader(this.activity);
    coinResultLauncher = new CoinResultLauncher(this.activity);
  }

  /**
   * 请求广告视频
   */
  public void requestRewardVideo() {
    // Passes true here and false in requestInterstitialAd. When the ad closes, it logs show "2",
    // reports 500 coins and opens the video result page with 500. Errors only show a toast.
    WrapperInterstitialAd.getInstance().showSideInterstitialAd(true,
        new AdCallback<InterstitialAd>() {
          @Override
          public void onSuccess(InterstitialAd interstitialAd) {
          }

          @Override
          public void onError(AdError error) {
            ToastUtil.make(activity, R.string.error_toast, Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onClosed() {
            // Coins are credited on any close, with no reward check, unlike RewardVideoLoader.
            Analytics.logShow("2");
            CoinManager.getInstance().addCoins(500);
            WheelRewardVideoResultActivity.start(activity, 500, "2");
          }

          @Override
          public void onClicked() {
          }
        });
  }

  /**
   * 根据结果转到不同页
   */
  public void handleResult(int rotateResult) {
    // A code that is not listed does nothing: no source is set and no page opens.
    switch (rotateResult) {
      case TurntableProbability.RESULT_THEME:
        showSkinResult();
        break;
      case TurntableProbability.RESULT_STICKER:
        showStickerResult();
        break;
      case TurntableProbability.RESULT_REWARD_VIDEO:
        showRewardVideoResult();
        break;
      case TurntableProbability.RESULT_INTERSTITIAL_AD:
        requestInterstitialAd();
        break;
      case TurntableProbability.RESULT_COINS:
        showCoinResult();
        break;
    }
  }

  private void showSkinResult() {
    // 主题奖 5
    WheelActivity.LaunchSource.setSource("5");
    launchStickerSkinResult("wheel_skin_type");
  }

  private void showStickerResult() {
    // 表情奖 4
    WheelActivity.LaunchSource.setSource("4");
    launchStickerSkinResult("wheel_sticker_type");
  }


  private void showRewardVideoResult() {
    // 观看广告奖 7
    WheelActivity.LaunchSource.setSource("7");
    rewardVideoLoader.showRewardVideo();
  }


  private void requestInterstitialAd() {
    // 插屏广告奖 6
    WheelActivity.LaunchSource.setSource("6");
    // Only a successful callback shows the ad. Errors and closing are ignored, and no coins are
    // paid.
    WrapperInterstitialAd.getInstance().showSideInterstitialAd(false,
        new AdCallback<InterstitialAd>() {
          @Override
          public void onSuccess(InterstitialAd interstitialAd) {
            interstitialAd.show();
          }

          @Override
          public void onError(AdError error) {
          }

          @Override
          public void onClosed() {
          }

          @Override
          public void onClicked() {
          }
        });
  }

  private void showCoinResult() {
    // 金币奖 3
    WheelActivity.LaunchSource.setSource("3");
    coinResultLauncher.showCoinResult();
  }

  private void launchStickerSkinResult(String type) {
    Intent intent = new Intent(activity, WheelStickerSkinResultActivity.class);
    // The page opens in a new task. The gift_type extra carries the type string passed in.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("gift_type", type);
    activity.startActivity(intent);
  }

  /**
   * 由结果映射到index
   */
  public String mapResultToIndex(int result) {
    // Codes that are not listed return an empty string. For example, RESULT_COINS (5) returns "5"
    // and RESULT_THEME (1) returns "4".
    String index = "";
    switch (result) {
      case TurntableProbability.RESULT_THEME:
        index = "4";
        break;
      case TurntableProbability.RESULT_STICKER:
        index = "3";
        break;
      case TurntableProbability.RESULT_REWARD_VIDEO:
        index = "1";
        break;
      case TurntableProbability.RESULT_INTERSTITIAL_AD:
        index = "2";
        break;
      case TurntableProbability.RESULT_COINS:
        index = "5";
        break;
    }
    return index;
  }
}
