/*
 * Reward row for an interstitial ad. A click shows a loading dialog and requests an ad; on success
 * the ad is shown, 500 gold are credited, the host is notified and a five-minute cooldown starts.
 * While the cooldown runs, the countdown container is visible and clicks are ignored. The row
 * returns to its button when the countdown finishes or the view is detached. Each accepted click
 * also records the day's use under INTERSTITIAL_ITEM, which the withdraw screen checks.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.Analytics;
import unnamed.AdCallback;
import unnamed.CountdownTimer;
import unnamed.GoldPrefs;
import unnamed.InterstitialAd;
import unnamed.LoadingDialog;
import unnamed.RewardCoinDialog;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.WrapperInterstitialAd;
import unnamed.AdError;

public class InterstitialItem extends BaseItem implements View.OnClickListener {

    private CountdownTimer countDownTimer;

    private ItemActionListener listener;

    private TextView interstitialButton;

    private TextView countDownText;

    private LinearLayout countDownContainer;

    /**
     * 300000 ms is five minutes; the value is reset to this whenever a countdown starts, finishes
     * or is stopped.
     */
    private long mCountDownMillis = 300000;

    private static final Logger logger = LoggerFactory.getLogger("InterstitialItem");

    public static final String INTERSTITIAL_ITEM = "interstitial_item";

    private LoadingDialog loadingDialog;

    public InterstitialItem(Context context, ItemActionListener listener) {
        super(context);
        this.listener = listener;
        // The click listener covers the whole row, so a tap anywhere on it starts the ad flow.
        setOnClickListener(this);
    }

    @Override
    protected View createActionView() {
        // The context field is set in the BaseItem constructor before initViews calls this method,
        // so it is usable here.
        View view = LayoutInflater.from(context).inflate(R.layout.interstitial_button_view, null);
        interstitialButton = (TextView) view.findViewById(R.id.interstitial_button);
        countDownText = (TextView) view.findViewById(R.id.interstitial_count_down);
        countDownContainer = (LinearLayout) view.findViewById(R.id.count_down_container);
        return view;
    }

    @Override
    protected String getSubTitle() {
        // Matches the 500 gold credited in onSuccess and shown by the reward dialog.
        return "500";
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.see_image);
    }

    @Override
    protected int getIconId() {
        return R.drawable.gold_sdk_interstitial_icon;
    }

    @Override
    public void onClick(View v) {
        // The visible countdown container is the only cooldown marker, so clicks during a
        // countdown do nothing.
        if (countDownContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        Analytics.onInterstitialItemClick();
        loadingDialog = new LoadingDialog(context, R.drawable.ad_loading, 500);
        loadingDialog.show();
        WrapperInterstitialAd.getInstance().showDeferredInterstitialAd(false, new AdCallback<InterstitialAd>() {

            @Override
            public void onClosed() {
                // Shows a reward dialog for 500 when the ad closes; the gold was already credited
                // in onSuccess.
                RewardCoinDialog dialog = new RewardCoinDialog(context);
                dialog.setReward(500, false);
                dialog.setListener(new RewardCoinDialog.RewardCoinDialogListener() {
                    @Override
                    public void onClose() {
                    }
                });
                dialog.show();
            }

            @Override
            public void onSuccess(InterstitialAd item) {
                item.show();
                startCountDown();
                Analytics.onInterstitialItemShown();
                // Gold is credited once the ad is shown, not when it closes, and the listener
                // makes GoldMainActivity re-read its total.
                GoldPrefs.addGold(context, 10001, 500);
                if (listener != null) {
                    listener.onItemAction();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onError(AdError error) {
                // On error the dialog is dismissed and a toast shown, with no gold credited and no
                // cooldown started.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                logger.debug("InterstitialAdLoader : " + error);
                ToastUtils.showErrorToast(context);
            }
        });
        // Runs on every click that passes the cooldown check, whatever the ad result, so the day
        // counts toward the streak even if loading fails.
        recordItemUse();
    }

    private void startCountDown() {
        // Stops any earlier timer so two timers never update the same label.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        mCountDownMillis = 300000;
        interstitialButton.setVisibility(View.INVISIBLE);
        countDownText.setVisibility(View.VISIBLE);
        countDownContainer.setVisibility(View.VISIBLE);
        countDownText.setText(TimeUtils.formatTime(mCountDownMillis));
        countDownTimer = new CountdownTimer(mCountDownMillis, new CountdownTimer.Listener() {
            @Override
            public void onTick() {
                // The label is driven by counting ticks at 1000 ms each, so 300 ticks bring it
                // from 300000 down to 0.
                mCountDownMillis -= 1000;
                countDownText.setText(TimeUtils.formatTime(mCountDownMillis));
            }

            @Override
            public void onFinish() {
                mCountDownMillis = 300000;
                interstitialButton.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.INVISIBLE);
                countDownContainer.setVisibility(View.INVISIBLE);
            }
        });
        countDownTimer.start();
    }


    @Override
    protected void recordItemUse() {
        recordItemUse(INTERSTITIAL_ITEM);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the timer and restores the button, so no tick updates views after the
        // row leaves the window. A running cooldown is lost at this point.
        super.onDetachedFromWindow();
        logger.debug("InterstitialItem onDetachedFromWindow");
        if (countDownTimer != null) {
            countDownTimer.stop();
            mCountDownMillis = 300000;
            interstitialButton.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.INVISIBLE);
            countDownContainer.setVisibility(View.INVISIBLE);
        }
    }
}
