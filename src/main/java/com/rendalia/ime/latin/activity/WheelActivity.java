/*
 * Runs a daily-limited prize wheel. Each onResume draws the next prize type from a
 * TurntableProbability weighted by FeatureSwitch values and starts the matching ad preload, so the
 * outcome is fixed before the user spins. Tapping the wheel centre then spins to a slot belonging
 * to that prize's group. When the wheel stops, one stored spin chance is consumed and
 * WheelRewardController handles the prize, after a gift animation for group-one prizes. Spin
 * chances and the coin total are read from and written to GoldPrefs.
 */
package com.rendalia.ime.latin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;
import com.rendalia.ui.widget.RotateLayoutView;
import com.rendalia.ui.widget.coin.CoinCollectionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AdSlotIds;
import unnamed.Analytics;
import unnamed.CoinBroadcaster;
import unnamed.FeatureSwitch;
import unnamed.GiftAnimator;
import unnamed.GoldPrefs;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.TurntableProbability;
import unnamed.WheelRewardController;
import unnamed.WrapperNativeAd;
import unnamed.WrapperRewardAd;

public class WheelActivity extends BaseActivity {
    private static final Logger LOG = LoggerFactory.getLogger("WheelActivity");
    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears every callback
     * and message queued on it.
     */
    private static Handler handler = new Handler();

    private TextView totalCoinView;
    private TextView timesLeftView;
    private RotateLayoutView wheelView;
    private List<Integer> iconIds = new ArrayList<>();
    private List<String> prizeNames = new ArrayList<>();
    /**
     * Same ad table cell that WheelCoinResultActivity uses, so the reward ad preloaded here is the
     * one that page checks with canShow.
     */
    private final String adSlotId = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][37];
    private GiftAnimator giftAnimator;
    private WheelRewardController rewardController;
    private TurntableProbability wheelPrizes;
    // 随机到的结果type
    private int prizeType;
    /**
     * Makes finish open the main screen as well; it is set from the intent action by readAction.
     */
    private boolean fromMonitor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);

        readAction();
        bindViews();
        // initWheelData must precede initWheel, which hands iconIds and prizeNames to the wheel
        // view, and precede onResume, whose showRewardByState draws from wheelPrizes.
        initWheelData();
        initWheel();
        // Called after bindViews because it writes into timesLeftView.
        updateTimesLeft();
        checkLaunchAction();
    }

    private void checkLaunchAction() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            String wheelState = intent.getStringExtra("whether_with_result_page_key");
            // Reports a monitor launch only when both the action and the result-page extra match;
            // onCreate and onNewIntent call it, so it reports once per delivered intent.
            if (StringUtils.equals(action, "mobi.android.START_ACTIVITY_ACTION_MONITOR") && StringUtils.equals(wheelState, "target_activity_without_result_page")) {
                Analytics.reportMonitorLaunch();
            }
        }
    }

    private void readAction() {
        String action = getIntent().getAction();
        // Only ever sets the flag. A later intent with another action leaves it true for the rest
        // of this instance.
        if (!TextUtils.isEmpty(action) && action.equals("mobi.android.START_ACTIVITY_ACTION_MONITOR")) {
            fromMonitor = true;
        }
    }

    // Resets the daily spin chances when the stored date is not today
    private void updateTimesLeft() {
        // The dates are compared for equality, so any change of the stored day, forward or back,
        // refills the count to 100.
        if (!TimeUtils.getCurrentDate().equals(GoldPrefs.getWheelDate(context))) {
            GoldPrefs.setWheelDate(context, TimeUtils.getCurrentDate());
            GoldPrefs.setWheelChances(context, 100);
        }
        if (timesLeftView != null) {
            timesLeftView.setText(Html.fromHtml(getString(R.string.wheel_times_left, GoldPrefs.getWheelChances(this))));
        }
    }

    /**
     * Returns the count left after this spin, or -1 when none was available. For example, 3 stored
     * becomes 2 and returns 2; 1 becomes 0 and returns 0, which still counts as a valid spin; 0
     * stays 0 and returns -1.
     */
    private int consumeChance() {
        int chanceCount = GoldPrefs.getWheelChances(this);
        if (chanceCount > 0) {
            GoldPrefs.setWheelChances(this, chanceCount - 1);
            timesLeftView.setText(Html.fromHtml(getString(R.string.wheel_times_left, chanceCount - 1)));
        }
        return chanceCount - 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the wheel from another screen counts as another
        // show.
        reportLaunch(getIntent());
        // Re-draws prizeType on every resume, so the outcome of the next spin changes each time
        // the screen comes back.
        showRewardByState();
        refreshCoinCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so readAction, checkLaunchAction and the next reportLaunch
        // read the new action and extras.
        setIntent(intent);
        readAction();
        checkLaunchAction();
    }

    private void reportLaunch(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String wheelState = intent.getStringExtra("whether_with_result_page_key");
            if ("mobi.android.START_ACTIVITY_ACTION_MONITOR".equals(action) && "target_activity_without_result_page".equals(wheelState)) {
                Analytics.reportWheelShow("8");
            } else {
                Analytics.reportWheelShow(LaunchSource.getSource());
            }
        } else {
            Analytics.reportWheelShow(LaunchSource.getSource());
        }
    }

    private void showRewardByState() {
        // The prize is chosen before the spin so its ad can start loading early. The interstitial
        // result requests a reward video. Any result not listed here loads nothing.
        prizeType = wheelPrizes.pickResult();
        if (prizeType == TurntableProbability.RESULT_REWARD_VIDEO) {
            WrapperRewardAd.getInstance().preloadRewardAd(adSlotId);
            WrapperNativeAd.getInstance().showWheelVideoResultAd(null, R.layout.layout_gif_ad_view, true);
        } else if (prizeType == TurntableProbability.RESULT_STICKER || prizeType == TurntableProbability.RESULT_THEME) {
            WrapperRewardAd.getInstance().preloadRewardAd(adSlotId);
            WrapperNativeAd.getInstance().showWheelSkinStickerResultAd(null, R.layout.layout_gif_ad_view, true);
        }else if(prizeType == TurntableProbability.RESULT_COINS){
            WrapperRewardAd.getInstance().preloadRewardAd(adSlotId);
            WrapperNativeAd.getInstance().showWheelCoinResultAd(null, R.layout.layout_gif_ad_view, true);
        }else if (prizeType == TurntableProbability.RESULT_INTERSTITIAL_AD) {
            if (rewardController != null) {
                rewardController.requestRewardVideo();
            }
        }
    }

    private void bindViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        totalCoinView = (TextView) findViewById(R.id.wheel_total_coin);
        timesLeftView = (TextView) findViewById(R.id.wheel_count_left);
        // Filled once here and refreshed from GoldPrefs on each resume by refreshCoinCount.
        totalCoinView.setText(String.valueOf(GoldPrefs.getTotalGold(this)));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void refreshCoinCount() {
        totalCoinView.setText(String.valueOf(GoldPrefs.getTotalGold(this)));
    }

    private void initWheelData() {
        rewardController = new WheelRewardController(this);
        wheelPrizes = new TurntableProbability(getContext());
        wheelPrizes.setThemeWeight(FeatureSwitch.getThemeWeight());
        wheelPrizes.setStickerWeight(FeatureSwitch.getStickerWeight());
        wheelPrizes.setRewardVideoWeight(FeatureSwitch.getRewardVideoWeight());
        wheelPrizes.setInterstitialWeight(FeatureSwitch.getInterstitialWeight());
        wheelPrizes.setCoinsWeight(FeatureSwitch.getCoinsWeight());
        wheelPrizes.setInterstitialMinCount(FeatureSwitch.getInterstitialMinCount());
        wheelPrizes.setRewardVideoMinCount(FeatureSwitch.getRewardVideoMinCount());

        // The eight slots alternate ic_gif at even indices 0, 2, 4, 6 with cash icons at odd
        // indices 1, 3, 5, 7. The spin code relies on this layout to pick a slot of the right
        // kind.
        iconIds.add(R.drawable.ic_gif);
        iconIds.add(R.drawable.ic_cash1);
        iconIds.add(R.drawable.ic_gif);
        iconIds.add(R.drawable.ic_cash2);
        iconIds.add(R.drawable.ic_gif);
        iconIds.add(R.drawable.ic_cash3);
        iconIds.add(R.drawable.ic_gif);
        iconIds.add(R.drawable.ic_cash4);

        // Names come from a string array in resources and are handed to the wheel in initWheel
        // beside the eight icons.
        prizeNames = Arrays.asList(getResources().getStringArray(R.array.name));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WheelActivity.class);
        // NEW_TASK lets callers without an activity context start this screen; CLEAR_TOP removes
        // activities above an existing instance in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static class LaunchSource {
        /**
         * Static, so the last source set by any caller persists across launches; it is empty until
         * setSource is called.
         */
        private static String source = "";

        public static void setSource(String source) {
            LaunchSource.source = source;
        }

        private static String getSource() {
            return source;
        }
    }

    private void initWheel() {
        wheelView = (RotateLayoutView) findViewById(R.id.rv_rotatelayoutview);
        wheelView.setImageIds(iconIds);
        wheelView.setNames(prizeNames);
        giftAnimator = new GiftAnimator(this);
        wheelView.setOnPositionListener(new RotateLayoutView.OnPositionListener() {
            @Override
            public void onPositionSelected(int currentNum) {
                // The chance is consumed only when the wheel stops; with none left the limit
                // message is shown instead of the prize.
                if (consumeChance() >= 0) {
                    onPrizeChosen(prizeType);
                } else {
                    CoinBroadcaster.show(WheelActivity.this, getResources().getString(R.string.wheel_time_limit));
                }
            }
        });
        wheelView.setOnClickListener(new RotateLayoutView.OnCenterClickListener() {

            // Seeded from the thread's CPU time; it only picks which slot within the already
            // chosen group the wheel lands on.
            private Random random = new Random(SystemClock.currentThreadTimeMillis());

            @Override
            public void onClick() {
                Analytics.reportWheelSpin();
                if (wheelPrizes.mapResultToGroup(prizeType)
                        == TurntableProbability.RESULT_GROUP_ONE) {
                    // nextInt(4) gives 0–3, so group one lands on slot 0, 2, 4 or 6 and group two
                    // on 1, 3, 5 or 7; a draw of 3 gives slot 6 or 7. A prize type in neither
                    // group does not spin.
                    wheelView.spinToPosition(random.nextInt(4) * 2);
                } else if (wheelPrizes.mapResultToGroup(prizeType)
                        == TurntableProbability.RESULT_GROUP_TWO) {
                    wheelView.spinToPosition(random.nextInt(4) * 2 + 1);
                }
            }
        });
    }

    private void onPrizeChosen(final int prize) {
        if (wheelPrizes.mapResultToGroup(prize) == TurntableProbability.RESULT_GROUP_ONE) {
            giftAnimator.show(prize);
            LOG.debug("mGiftType = " + prize);
            // The prize is handed to the controller only after the gift animation plus 500 ms, and
            // the animator is dismissed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    giftAnimator.dismiss();
                    Analytics.reportWheelPrize(rewardController.mapResultToIndex(prize));
                    rewardController.handleResult(prize);
                }
            }, giftAnimator.getShowDuration() + 500);
        } else if (wheelPrizes.mapResultToGroup(prize) == TurntableProbability.RESULT_GROUP_TWO) {
            Analytics.reportWheelPrize(rewardController.mapResultToIndex(prize));
            rewardController.handleResult(prize);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so when the wheel was opened from the monitor action, leaving
        // it opens MainActivity on tab 2.
        if (fromMonitor) {
            MainActivity.startWithTab(this, 2, "3");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed prize hand-off still pending, so a gift callback does not run after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        CoinCollectionView.releaseAll();
    }
}
