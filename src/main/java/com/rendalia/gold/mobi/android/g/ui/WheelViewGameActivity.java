/*
 * Runs the prize-wheel screen. It shows the stored gold total and remaining spins, and hands the
 * wheel itself to a WheelViewManager bound to two layout ids. A coin result opens a RewardDialog
 * whose buttons credit the coins directly or through a rewarded video. Any other result shows an
 * interstitial ad, either the one preloaded in onCreate or one loaded on demand behind a
 * GiftDialog. Gold and spin counts live in GoldPrefs, and addReward writes every credit there and
 * to GoldDbManager before refreshing the money labels.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import unnamed.AdError;
import unnamed.GiftDialog;
import unnamed.GoldDbManager;
import unnamed.GoldPrefs;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoader;
import unnamed.RewardAdLoader;
import unnamed.RewardCoinDialog;
import unnamed.RewardDialog;
import unnamed.WheelViewManager;

public class WheelViewGameActivity extends Activity {
    public static final String GOLDTAG = "goldTag";
    private TextView totalText;
    private TextView exactText;
    private TextView topText;
    private TextView leftCountText;
    private WheelViewManager wheelController;
    private RewardDialog rewardDialog;
    private GiftDialog giftDialog;
    private RewardCoinDialog rewardCoinDialog;
    /**
     * Reused by formatThousands and cleared at the start of each call, so no text from a previous
     * total carries over.
     */
    private StringBuilder formatBuffer;
    /**
     * Filled by preloadInterstitial's callback and used once by showGiftDialog, which then nulls
     * it so the same ad is not shown twice.
     */
    private InterstitialAd preloadedInterstitial;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both bindViews and setupWheel look up view ids
        // inside it.
        setContentView(R.layout.activity_wheel_view_game);
        bindViews();
        setupWheel();
        loadAds();
    }

    private void setupWheel() {
        wheelController = WheelViewManager.create();
        wheelController.init(WheelViewGameActivity.this, R.id.act_wheel_view_game_wheelSurfView,
                R.id.out_wheel_circle, new WheelViewManager.WheelResultCallback() {
            @Override
            public void onResult(int position, int resultType, int rewardMoney) {
                Log.d(GOLDTAG, "onReceiveWheelResult position " + position + "====type===" + resultType + "----rewardMoney=" + rewardMoney);
                try {
                    int currentTimes = GoldPrefs.getWheelTimes(WheelViewGameActivity.this);
                    // Spins are only counted down while positive, so the stored count never goes
                    // below zero. The label is refreshed only when the count actually changed.
                    if (currentTimes > 0) {
                        currentTimes -= 1;
                        GoldPrefs.setWheelTimes(WheelViewGameActivity.this, currentTimes);
                        leftCountText.setText(Html.fromHtml(getString(R.string.wheel_times_left, currentTimes)));
                    }
                    // Only TYPE_COINS is a coin reward; every other type takes the gift and ad path.
                    if (resultType == WheelViewManager.TYPE_COINS) {
                        showRewardDialog(position, rewardMoney);
                    } else {
                        //带有广告的礼物
                        showGiftDialog();
                    }
                } catch (Exception e) {
                    //防止crash
                }

            }

            @Override
            public boolean canPlay() {
                // canPlay reports whether a rewarded video is currently loaded.
                boolean rewardReady = RewardAdLoader.isAdReady("");
                Log.d(GOLDTAG, "rewardReady=" + rewardReady);
                return rewardReady;
            }
        }).stopRotate();
    }

    private void bindViews() {
        totalText = (TextView) findViewById(R.id.act_wheel_view_game_tv_money_total);
        exactText = (TextView) findViewById(R.id.act_wheel_view_game_tv_money_exact);
        topText = (TextView) findViewById(R.id.act_wheel_view_game_tv_money_top);
        leftCountText = (TextView) findViewById(R.id.wheel_count_left);

        findViewById(R.id.wheel_view_game_iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置显示当前金币
        updateTotal(GoldPrefs.getTotalGold(this));
        leftCountText.setText(Html.fromHtml(getString(R.string.wheel_times_left, GoldPrefs.getWheelTimes(this))));
    }

    private void loadAds() {
        preloadRewardVideo();
        preloadInterstitial();
    }

    /**
     * For example, 1234567 gives "1,234,567", "US$1.2346" and "Total : 1234567".
     */
    private void updateTotal(int total) {
        exactText.setText(formatThousands(total));
        totalText.setText(formatUsd(total));
        topText.setText("Total : " + total);
    }

    /**
     * Walks the digits from the right, adds a comma after every third digit unless it is the
     * leftmost one, then reverses the result. For example, 1234 builds "432,1", which reverses to
     * "1,234".
     */
    private String formatThousands(int lastTotal) {
        if (formatBuffer == null) {
            formatBuffer = new StringBuilder();
        }
        formatBuffer.setLength(0);
        String totalNum = String.valueOf(lastTotal);
        String formattedString;
        if (totalNum.length() <= 0) {
            formattedString = "0";
        } else {
            for (int i = 0; i < totalNum.length(); i++) {
                if ((i + 1) % 3 == 0) {
                    formatBuffer.append(totalNum.charAt(totalNum.length() - 1 - i));
                    if (i != totalNum.length() - 1) {
                        formatBuffer.append(",");
                    }
                } else {
                    formatBuffer.append(totalNum.charAt(totalNum.length() - 1 - i));
                }
            }
            formatBuffer.reverse();
            formattedString = formatBuffer.toString();
        }
        return formattedString;
    }

    private String formatUsd(int lastTotal) {
        // Treats one million gold as one US dollar, shown to four decimals. DecimalFormat uses the
        // default locale's symbols and half-even rounding, so 2500 gives "0.0025".
        float usdNum = lastTotal / 1000000.0f;
        java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat("0.0000");
        String usd = decimalFormat.format(usdNum);
        return "US$" + usd;
    }

    /**
     * Done credits the coins once. Earn More goes through showRewardVideo, which credits the same
     * amount right away.
     */
    private void showRewardDialog(int position, final int rewardMoney) {
        Log.d(GOLDTAG, "resultType=" + position + "---rewardMoney=" + rewardMoney);
        rewardDialog = new RewardDialog(this, rewardMoney);
        rewardDialog.setListener(new RewardDialog.RewardDialogListener() {
            @Override
            public void onClickEarnMore() {
                Log.d(GOLDTAG, "doRewardGoldCoin onClickEarnMore rewardMoney=" + rewardMoney);
                showRewardVideo(rewardMoney);
            }

            @Override
            public void onClickDone() {
                Log.d(GOLDTAG, "doRewardGoldCoin onClickDone rewardMoney=" + rewardMoney);
                addReward(rewardMoney);
            }
        });
        // Skipped once the activity is finishing, so no dialog window is attached to a closing
        // activity.
        if (!isFinishing()) {
            rewardDialog.show();
        }
    }

    /**
     * Called in onCreate and again after each video closes or fails to show, so a video can be
     * ready for the next canPlay check.
     */
    private void preloadRewardVideo() {
        RewardAdLoader.loadAd("", new RewardAdLoader.AdLoadListener() {
            @Override
            public void onLoaded(String adUnitId) {
                Log.d(GOLDTAG, "showRewardVideo preLoad success s=" + adUnitId);
            }

            @Override
            public void onLoadFailed(String adUnitId, String error) {
                Log.d(GOLDTAG, "showRewardVideo preLoad onError s=" + adUnitId);
            }
        });
    }

    private void showRewardVideo(final int rewardMoney) {
        // The base coins are credited before the ad check, so they are paid even when no video is
        // ready. With a reward of 50 and a completed video, the coin dialog's close adds another
        // 50, for 100 in all.
        addReward(rewardMoney);
        if (RewardAdLoader.isAdReady("")) {
            Log.d(GOLDTAG, "showRewardVideo start show");
            RewardAdLoader.showAd("", new RewardAdLoader.AdShowListener() {
                @Override
                public void onAdShown(String adUnitId) {

                }

                @Override
                public void onAdClosed(String adUnitId, boolean rewarded) {
                    Log.d(GOLDTAG, "showRewardVideo onFinish b = " + rewarded);
                    showRewardCoinDialog(rewardMoney, rewarded);
                    preloadRewardVideo();
                }

                @Override
                public void onAdShowFailed(String adUnitId, String error) {
                    Log.d(GOLDTAG, "showRewardVideo onError: s" + adUnitId + "----s1=" + error);
                    preloadRewardVideo();
                }
            });
        }
    }

    private void showRewardCoinDialog(final int rewardMoney, final boolean rewarded) {
        rewardCoinDialog = new RewardCoinDialog(this);
        rewardCoinDialog.setListener(new RewardCoinDialog.RewardCoinDialogListener() {
            @Override
            public void onClose() {
                // An unrewarded close still calls addReward with 0, which adds a record and
                // refreshes the labels without changing the total.
                addReward(rewarded ? rewardMoney : 0);
            }
        });
        if (!isFinishing()) {
            rewardCoinDialog.show();
        }
    }

    private void addReward(int rewardMoney) {
        // A read-modify-write on the stored total, followed by a database record for the same
        // amount.
        GoldPrefs.setTotalGold(this, GoldPrefs.getTotalGold(this) + rewardMoney);
        GoldDbManager.getHelper(this).addRecord(10004, rewardMoney);
        // The labels are re-read from prefs, so they show what was actually stored.
        updateTotal(GoldPrefs.getTotalGold(this));
    }

    private void showInterstitial(final GiftDialog dialog) {
        // The manager is flagged as requesting an ad until the load either succeeds or fails; both
        // callbacks clear the flag.
        wheelController.setRequestingAd(true);
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this, "");
        interstitialAdLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                try{
                    // The gift dialog stays up while the ad loads and is closed on either outcome.
                    // Any error from closing it is swallowed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismissDialog();
                    }
                }catch (Exception e) {

                }

                Log.d(GOLDTAG, "showInterAd success");
                wheelController.setRequestingAd(false);
                ad.show();
            }

            @Override
            public void onError(AdError error) {
                try{
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismissDialog();
                    }
                }catch (Exception e) {

                }

                Log.d(GOLDTAG, "loadAd onError: " + error.getMessage());
                wheelController.setRequestingAd(false);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        interstitialAdLoader.loadAd();
    }

    /**
     * Runs only from onCreate, so once the preloaded ad is used, later gifts load their ad through
     * showInterstitial.
     */
    private void preloadInterstitial() {
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(this, "");
        interstitialAdLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.d(GOLDTAG, "preLoadInterAd success");
                preloadedInterstitial = ad;
            }

            @Override
            public void onError(AdError error) {
                Log.d(GOLDTAG, "loadAd onError: " + error.getMessage());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        interstitialAdLoader.loadAd();
    }

    private void showGiftDialog() {
        Log.d(GOLDTAG, "showGiftAnimationDialog");
        // Created lazily once and then reused for every later gift.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this, R.style.wheelGiftDialog);
        }
        // A preloaded ad is shown straight away with no gift dialog. Otherwise the dialog covers
        // the on-demand load.
        if (preloadedInterstitial != null) {
            preloadedInterstitial.show();
            preloadedInterstitial = null;
        } else {
            if (!isFinishing()) {
                giftDialog.showDialog();
            }
            showInterstitial(giftDialog);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean rotating = wheelController.isWheelRotating();
            Log.d(GOLDTAG, "onKeyDown isRunning=" + rotating);
            // Back is consumed while the wheel spins, so the screen cannot be left in the middle
            // of a spin.
            if (rotating) {
                consume = true;
            } else {
                consume = super.onKeyDown(keyCode, event);
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions during cleanup are swallowed, so one failing release does not stop
            // destruction.
            wheelController.release();
            preloadedInterstitial = null;
            dismissDialogs(rewardDialog, giftDialog, rewardCoinDialog);
            // The gift dialog was already passed to dismissDialogs as a plain Dialog. Here it is
            // also closed through its own dismissDialog and released.
            if (giftDialog != null) {
                if (giftDialog.isShowing()) {
                    giftDialog.dismissDialog();
                }
                giftDialog.release();
            }
        } catch (Exception e) {
            //防止crash
        }
    }

    /**
     * Null entries are skipped, so dialogs that were never created are fine to pass.
     */
    private void dismissDialogs(Dialog... dialogs) {
        if (dialogs != null && dialogs.length > 0) {
            for (Dialog dialog : dialogs) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
