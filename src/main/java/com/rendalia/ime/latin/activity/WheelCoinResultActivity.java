/*
 * Shows the coins won from a wheel spin, credits them once, and offers two follow-ups: opening the
 * main screen's coin tab, or watching a reward video for a triple reward. The coin count arrives
 * as an intent extra set by start. The triple path shows a loading dialog and either waits a
 * second when a reward ad is already available or loads one first. It shows the ad only if the
 * dialog is still up. A rewarded close replays the coin animation and finishes the page when that
 * animation ends.
 */
package com.rendalia.ime.latin.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;
import com.rendalia.ui.widget.DelayCloseButton;
import com.rendalia.ui.widget.coin.CoinCollectionView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AdSlotIds;
import unnamed.Analytics;
import unnamed.CoinManager;
import unnamed.LoadingDialog;
import unnamed.RewardAdLoader;
import unnamed.ToastUtils;
import unnamed.WrapperNativeAd;
import unnamed.WrapperRewardAd;

public class WheelCoinResultActivity extends BaseActivity implements View.OnClickListener {

    private static final Logger LOG = LoggerFactory.getLogger("WheelCoinResultActivity");
    private DelayCloseButton closeButton;
    private CoinCollectionView coinAnimView;
    private TextView coinNumView;
    private FrameLayout adContainer;
    private int coinNum;
    private RelativeLayout moreCoinLayout;
    private RelativeLayout tripleCoinLayout;
    /**
     * Set only when the reward ad closes with a reward; the replacement animation listener checks
     * it before finishing and reporting the triple reward.
     */
    private boolean rewardGranted = false;
    private LoadingDialog loadingDialog;
    /**
     * Same table cell as WheelActivity's adSlotId, so an ad preloaded on the wheel can be shown
     * here without loading again.
     */
    private String adSlot = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][37];
    private Handler handler = new Handler();
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_coin_result);
        // A missing extra gives 0, which is still shown and passed to addCoins.
        coinNum = getIntent().getIntExtra("wheel_coin_result_num", 0);
        bindViews(savedInstanceState);
        loadBannerAd();
    }

    private void loadBannerAd() {
        // Passes this page's container with false, whereas WheelActivity calls the same method
        // with a null container and true.
        WrapperNativeAd.getInstance().showWheelCoinResultAd(adContainer, R.layout.layout_gif_ad_view, false);
    }

    public static void start(Context context, int coinNum) {
        Intent intent = new Intent(context, WheelCoinResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("wheel_coin_result_num", coinNum);
        context.startActivity(intent);
    }

    private void bindViews(Bundle savedInstanceState) {
        tripleCoinLayout = (RelativeLayout) findViewById(R.id.layout_get_triple_coin);
        moreCoinLayout = (RelativeLayout) findViewById(R.id.layout_get_more_coin);
        adContainer = (FrameLayout) findViewById(R.id.coin_result_ad);
        coinAnimView = (CoinCollectionView) findViewById(R.id.coinAni);
        coinNumView = (TextView) findViewById(R.id.tv_coin_num);
        closeButton = (DelayCloseButton) findViewById(R.id.img_close);

        tripleCoinLayout.setOnClickListener(this);
        moreCoinLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // This listener only covers the first coin animation. onAdClosed replaces it with one that
        // finishes the screen.
        coinAnimView.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears the view's animating flag and hides it once the first coin animation
                // ends.
                coinAnimView.animating = false;
                coinAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        coinAnimView.playAnimation();
        coinNumView.setText(String.format(getResources().getString(R.string.receive_coins_num), coinNum));
        // Pays coinNum on the first creation only; a re-created page (with saved state) has paid it.
        if (savedInstanceState == null) {
            CoinManager.getInstance().addCoins(coinNum);
        }

        startBounceAnimation();
    }

    private void startBounceAnimation() {
        animatorSet = new AnimatorSet();
        // Each 2000 ms cycle pulses the scale 1.1 → 1 → 1.1 → 1 → 1.1. An INFINITE repeat count
        // repeats it until onDestroy cancels it.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tripleCoinLayout, "scaleX", 1.1f, 1f, 1.1f, 1f, 1.1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tripleCoinLayout, "scaleY", 1.1f, 1f, 1.1f, 1f, 1.1f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to both child animators, so X and Y scale together in
        // lockstep.
        animatorSet.setDuration(2000);
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.layout_get_more_coin:
                Analytics.reportGetMoreCoinClick();
                // Opens the main screen on tab 2 for earning coins, then closes this page.
                MainActivity.startWithTabAndEarnCoin(this, 2,"1" , "2");
                finish();
                break;
            case R.id.layout_get_triple_coin:
                Analytics.reportTripleCoinClick("5");
                // When a reward ad is already available the loading dialog is still shown for a
                // fixed 1000 ms before the ad; otherwise loadTripleRewardAd loads one first.
                if (WrapperRewardAd.getInstance().canShow(adSlot)) {
                    showLoading();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the user cancelled the dialog in the meantime it is no longer
                            // showing, so the ad is not shown.
                            if (isLoadingShowing()) {
                                hideLoading();
                                showTripleRewardAd(adSlot);
                            }
                        }
                    }, 1000);
                } else {
                    loadTripleRewardAd(adSlot);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, including the close button, the more-coins button and the
        // finish after a rewarded animation.
        Analytics.reportResultClose("5");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bounce set repeats indefinitely, so it is cancelled here; it is always created in
        // onCreate before this can run.
        animatorSet.cancel();
    }

    private void loadTripleRewardAd(final String slotId) {
        LOG.debug("triple load reward ad : " + slotId);
        showLoading();
        WrapperRewardAd.getInstance().loadRewardAd(slotId, new RewardAdLoader.AdLoadListener() {
            @Override
            public void onLoaded(String slot) {
                // Mirrors the already-available path: a 1000 ms wait, then the ad only if the
                // loading dialog is still up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadingShowing()) {
                            hideLoading();
                            showTripleRewardAd(slotId);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadFailed(String slot, String error) {
                // A failed load reports to analytics, hides the dialog if it is still showing and
                // shows an error toast; the user can tap again to retry.
                Analytics.reportRewardAdLoadFailed("coin");
                if (isLoadingShowing()) {
                    hideLoading();
                }
                LOG.debug("triple load error : " + slot + " , " + error + " slotid = " + slotId);
                ToastUtils.showErrorToast(WheelCoinResultActivity.this);
            }
        });
    }

    private void showTripleRewardAd(final String slotId) {
        WrapperRewardAd.getInstance().showRewardAd(slotId, new RewardAdLoader.AdShowListener() {
            @Override
            public void onAdShown(String slot) {
                Analytics.reportRewardAdShown("WheelCoinResult", slotId);
            }

            @Override
            public void onAdClosed(String slot, final boolean isReward) {
                LOG.debug("triple s = " + slot + " b = " + isReward);
                // Only a rewarded close replays the coin animation; a close without reward just
                // reports result "2" and leaves the page open.
                if (isReward) {
                    Analytics.reportRewardResult("5", "1");
                    rewardGranted = true;
                    coinAnimView.setVisibility(View.VISIBLE);
                    // Replaces the first-animation listener, so when this replay ends the page
                    // finishes instead of staying open.
                    coinAnimView.setAnimatorListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                            LOG.debug("triple coin reward onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            LOG.debug("triple coin reward onAnimationEnd");
                            coinAnimView.setVisibility(View.GONE);
                            if (rewardGranted) {
                                finish();
                                // Reports three times the base count, for example 150 for a
                                // coinNum of 50. It runs after finish, which has already reported
                                // the close.
                                CoinManager.getInstance().reportTripleReward(coinNum*3, "2");
                            }
                            coinAnimView.animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            LOG.debug("triple coin reward onAnimationCancel");
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    coinAnimView.playAnimation();
                } else {
                    Analytics.reportRewardResult("5", "2");
                }
            }

            @Override
            public void onAdShowFailed(String slot, String error) {
                LOG.debug("triple show error : " + slot + " , " + error + " slotid = " + slotId);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is not passed to super.onKeyDown, where Activity's default back
            // handling begins; the buttons in onClick are the ways this page calls finish.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoading() {
        // Creating a dialog on a destroyed activity would fail to attach to its window, so nothing
        // is shown then.
        if (!isDestroyed()) {
            // A new dialog is made on every call and replaces the field, so hideLoading and
            // isLoadingShowing only see the most recent one.
            loadingDialog = new LoadingDialog(context, R.drawable.reward_video_loading, 1000);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog before the delay ends reports result "3", and the
                    // pending runnable then finds it not showing and skips the ad.
                    Analytics.reportRewardResult("5", "3");
                }
            });
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (!isDestroyed() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private boolean isLoadingShowing() {
        // The ternary's condition is the whole && expression, so the result is false when the
        // activity is destroyed or no dialog was ever created.
        return !isDestroyed() && loadingDialog != null ? loadingDialog.isShowing() : false;
    }
}
