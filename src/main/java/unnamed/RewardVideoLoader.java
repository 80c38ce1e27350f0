/*
 * Shows a rewarded video ad behind a loading dialog and, when the user earns the reward, credits
 * coins and opens the result page. showRewardVideo either shows an ad that is already loaded or
 * calls loadAndShow. Both paths wait one second and show the ad only if the dialog is still up, so
 * cancelling the dialog stops the ad. The dialog field and the handler are shared by every step.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;
import com.rendalia.ui.activity.WheelRewardVideoResultActivity;

/**
 * 奖励视频加载
 */
public class RewardVideoLoader {

  /**
   * Public and mutable. The same amount appears in the loading dialog, is added as coins and is
   * passed to the result page.
   */
  public static int rewardAmount = 1000;
  private static String adPlacementId = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][37];
  /**
   * Built on the constructing thread's Looper, so delayed runnables run on that thread.
   */
  private Handler handler = new Handler();
  private BaseActivity activity;
  private LoadingDialog loadingDialog;

  public RewardVideoLoader(BaseActivity activity) {
    this.activity = activity;
  }

  private void loadAndShow(final String placementId) {
    // The dialog goes up before the load request, so the one-second check in onLoaded sees it
    // unless the user has cancelled it.
    showLoadingDialog();
    WrapperRewardAd.getInstance().loadRewardAd(placementId, new RewardAdLoader.AdLoadListener() {
      @Override
      public void onLoaded(String loadedId) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // 延时 1 秒后关闭加载框并展示广告
            if (isLoadingDialogShowing()) {
              dismissLoadingDialog();
              showRewardAd(placementId);
            }
          }
        }, 1000);
      }

      @Override
      public void onLoadFailed(String placementId, String errorMsg) {
        // On failure the dialog is closed and a toast is shown. Nothing is retried.
        Analytics.reportRewardAdLoadFailed("RVAd");
        if (isLoadingDialogShowing()) {
          dismissLoadingDialog();
        }
        ToastUtil.make(activity, R.string.error_toast, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void showRewardVideo() {
    // A ready ad skips loading but still gets the same one-second dialog gate as the loaded path.
    if (WrapperRewardAd.getInstance().canShow(adPlacementId)) {
      showLoadingDialog();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (isLoadingDialogShowing()) {
            dismissLoadingDialog();
            showRewardAd(adPlacementId);
          }
        }
      }, 1000);
    } else {
      loadAndShow(adPlacementId);
    }
  }

  private void showRewardAd(final String placementId) {
    WrapperRewardAd.getInstance().showRewardAd(placementId, new RewardAdLoader.AdShowListener() {
      @Override
      public void onAdShown(String placementId) {
      }

      @Override
      public void onAdClosed(String placementId, boolean isRewarded) {
        Analytics.logShow("1");
        // Coins are added only when the close callback reports a reward. The result page opens
        // only if the activity is still alive, but the coins are credited either way.
        if (isRewarded) {
          Analytics.reportRewardResult("1", "1");
          CoinManager.getInstance().addCoins(rewardAmount);
          if (!isActivityFinished()) {
            WheelRewardVideoResultActivity.start(activity, rewardAmount, "1");
          }
        } else {
          Analytics.reportRewardResult("1", "2");
        }
      }

      @Override
      public void onAdShowFailed(String placementId, String errorMsg) {
      }
    });
  }

  private boolean isActivityFinished() {
    return activity == null || activity.isFinished();
  }

  private void showLoadingDialog() {
    // A finished or null activity gets no dialog, so later isLoadingDialogShowing calls return
    // false and the ad is not shown.
    if (!isActivityFinished()) {
      loadingDialog = new LoadingDialog(activity, R.drawable.reward_video_loading, rewardAmount);
      loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          // Cancelling the dialog reports result "3". This is also what blocks the pending ad.
          Analytics.reportRewardResult("1", "3");
        }
      });
      loadingDialog.show();
    }
  }

  private void dismissLoadingDialog() {
    if (!isActivityFinished()) {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
    }
  }

  /**
   * Returns false when the activity is gone or no dialog was ever created.
   */
  private boolean isLoadingDialogShowing() {
    boolean isShowing = false;
    if (!isActivityFinished()) {
      if (loadingDialog != null) {
        isShowing = loadingDialog.isShowing();
      }
    }
    return isShowing;
  }

}
