/*
 * Makes a clickable row that offers a rewarded video worth VIDEO_REWARD coins. A click records the
 * use, shows a loading dialog and asks WrapperRewardAd to load the primary ad. If the ad loads
 * while that dialog is still showing, the dialog closes and the ad is shown. A failed load closes
 * the dialog and shows an error toast. Coins are added, the listener notified and the reward
 * dialog shown only when the ad closes with rewarded set.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import unnamed.GoldPrefs;
import unnamed.LoadingDialog;
import unnamed.RewardAdLoader;
import unnamed.RewardCoinDialog;
import unnamed.ToastUtils;
import unnamed.WrapperRewardAd;

/**
 * "Watch a video" row: a rewarded video adds 1000 coins.
 */
public class VideoItem extends BaseItem implements View.OnClickListener {

    public static final String VIDEO_ITEM = "video_item";

    /**
     * One value serves as the subtitle text, the amount in the loading dialog, the coins added and
     * the amount in the reward dialog, so changing it changes all four together.
     */
    private static final int VIDEO_REWARD = 1000;

    private ItemActionListener listener;

    private LoadingDialog loadingDialog;

    public VideoItem(Context context, ItemActionListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(this);
    }

    @Override
    protected View createActionView() {
        TextView button = new TextView(context);
        button.setText(R.string.gold_go);
        return button;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.watch_video);
    }

    @Override
    protected String getSubTitle() {
        return String.valueOf(VIDEO_REWARD);
    }

    @Override
    protected int getIconId() {
        return R.drawable.gold_sdk_video_icon;
    }

    @Override
    public void onClick(View v) {
        recordItemUse();
        // Each click makes a new dialog. The load callbacks below read this field, so they act on
        // whichever dialog was created last.
        loadingDialog = new LoadingDialog(context, R.drawable.reward_video_loading, VIDEO_REWARD);
        loadingDialog.show();
        WrapperRewardAd.getInstance().loadRewardAdPrimary(new RewardAdLoader.AdLoadListener() {
            @Override
            public void onLoaded(String adUnitId) {
                // A cancelled loading dialog means no video.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    showVideo();
                }
            }

            @Override
            public void onLoadFailed(String adUnitId, String error) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast(context);
            }
        });
    }

    private void showVideo() {
        WrapperRewardAd.getInstance().showRewardAdPrimary(new RewardAdLoader.AdShowListener() {
            @Override
            public void onAdShown(String adUnitId) {
            }

            @Override
            public void onAdClosed(String adUnitId, boolean rewarded) {
                // A video closed without earning its reward adds nothing and shows nothing.
                if (!rewarded) {
                    return;
                }
                // Coins are stored before the listener runs, so a listener that reads the balance
                // sees the new total.
                GoldPrefs.addGold(context, 10002, VIDEO_REWARD);
                if (listener != null) {
                    listener.onItemAction();
                }
                RewardCoinDialog dialog = new RewardCoinDialog(context);
                dialog.setReward(VIDEO_REWARD, false);
                dialog.show();
            }
        });
    }

    @Override
    protected void recordItemUse() {
        recordItemUse(VIDEO_ITEM);
    }
}
