/*
 * Shows the unlock screen for one theme or sticker and lets the user get it either by watching a
 * reward video or by spending coins, then reports the chosen route back to the calling fragment.
 * start packs the item and guide values into intent extras, and onCreate reads them, binds the
 * views, shows a native ad in the container and preloads a reward ad. The video button either
 * shows a ready ad or opens a loading dialog that onLoaded later consumes. A rewarded close or a
 * coin purchase ends the screen with result code 533 and a download type of "1" or "2". onPause
 * stops the button pulse, dismisses open dialogs and calls setDownloadEnabled(false) on the
 * manager for the item's kind.
 */
package com.rendalia.ime.latin.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseAppCompatActivity;
import com.rendalia.ui.widget.CoinsButton;
import com.rendalia.ui.widget.RewardVideoButton;
import com.gcssloop.widget.RCImageView;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.NativeAdLoader;
import unnamed.AdError;
import unnamed.AdSlotIds;
import unnamed.CoinManager;
import unnamed.SkinManager;
import unnamed.CoinPurchaseDialog;
import unnamed.GoldPrefs;
import unnamed.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.NativeAd;
import unnamed.RewardAdLoader;
import unnamed.StickerDownloadManager;
import unnamed.WrapperNativeAd;
import unnamed.WrapperRewardAd;
import unnamed.Analytics;
import unnamed.StringUtils;

/**
 * The activity is the click handler for its three buttons, the listener for the native ad in the
 * container, and the load and show listener for the reward ad.
 */
public class SkinStickerDetailActivity extends BaseAppCompatActivity implements View.OnClickListener, NativeAdLoader.AdLoadListener, RewardAdLoader.AdLoadListener, RewardAdLoader.AdShowListener {
    public static final int SKIN_DETAIL_TAG = 0;

    public static final int STICKER_DETAIL_TAG = 1;

    /**
     * This one price is the balance threshold, the amount deducted, and the number shown on the
     * coins button.
     */
    private static final int THEME_STICKER_UNIT_PRICE = 1200;

    private static final String SKIN_STICKER_TYPE_KEY = "skin_sticker_type_key";

    private static final String SKIN_STICKER_ID_KEY = "skin_sticker_id_key";

    private static final String SKIN_STICKER_NAME_KEY = "skin_sticker_name_key";

    private static final String SKIN_STICKER_IMAGE_KEY = "skin_sticker_image_key";

    static final Logger logger = LoggerFactory.getLogger("SkinStickerDetailActivity");

    /**
     * A value of 0 means a theme and any other value means a sticker, both here and in
     * stickerTypeName.
     */
    private int stickerType;

    private String stickerId;

    private String stickerName;

    private String stickerImage;

    private String adPlacement;

    private TextView nameView;

    private RCImageView headImageView;

    private RewardVideoButton rewardVideoButton;

    private CoinsButton coinsButton;

    /**
     * Set to "Theme" or "Sticker" and built into analytics event names, for example
     * "AppThemeDialogAdButtonClick". onPause also uses it to choose which download manager to
     * call.
     */
    private String stickerTypeName;

    private CoinPurchaseDialog coinPurchaseDialog;

    private LoadingDialog rewardLoadingDialog;

    /**
     * The same result code is returned for both routes; the DOWNLOAD_FROM_TYPE extra tells them
     * apart.
     */
    public static final int ACTIVITY_RESULT_CODE = 533;

    public static final String DOWNLOAD_FROM_TYPE = "download_from_type";

    private WrapperRewardAd adManager;

    private AnimatorSet pulseAnimator;
    /**
     * True only when the native ad reported that it was placed in the container; onDestroy then
     * preloads the next theme ad.
     */
    private boolean adLoaded = false;
    private String guideValue;
    private String guideAction;

    private ViewGroup adContainer;

    /**
     * The tag becomes the request code, so the fragment gets the result in its onActivityResult
     * under that tag.
     */
    public static void start(Fragment host, int tag, int stickerType, String stickerId, String stickerName, String stickerImage, String guideValue, String guideAction) {
        Intent intent = new Intent(host.getContext(), SkinStickerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SKIN_STICKER_TYPE_KEY, stickerType);
        bundle.putString(SKIN_STICKER_ID_KEY, stickerId);
        bundle.putString(SKIN_STICKER_NAME_KEY, stickerName);
        bundle.putString(SKIN_STICKER_IMAGE_KEY, stickerImage);
        bundle.putString("guide_value", guideValue);
        bundle.putString("guide_action", guideAction);
        intent.putExtras(bundle);
        host.startActivityForResult(intent, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_sticker_detail);
        // loadExtras must run before bindViews, because bindViews reads the image, name, type and
        // type name that loadExtras stores.
        loadExtras();
        bindViews();
        Intent intent = getIntent();
        if(intent != null) {
            guideAction = intent.getStringExtra("guide_action");
            guideValue = intent.getStringExtra("guide_value");
        }
        handleGuide();
        // adManager and adPlacement are both assigned in loadExtras, so this preload depends on
        // that earlier call.
        adManager.preloadRewardAd(adPlacement);
    }

    /**
     * Reports only when the guide value matches the result-page marker and the action is one of
     * the two known actions; any other combination reports nothing.
     */
    private void handleGuide() {
        logger.debug("statusGuide value " + guideValue + " mAction: " + guideAction);
        if (StringUtils.equals(guideValue, "target_activity_without_result_page")) {
            if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_CLEAN")) {
                Analytics.onGuideCleanStart();
            } else if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_EXIT")) {
                Analytics.onGuideExitStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new AnimatorSet is built on every resume; onPause cancels it and drops it, so at most
        // one pulse runs at a time.
        startPulseAnimation();
    }

    @Override
    protected void onPause() {
        stopPulseAnimation();
        dismissDialogs();

        // A non-empty id means the extras were read, so stickerTypeName is also set at this point.
        if (!StringUtils.isEmpty(stickerId)) {
            if (stickerTypeName.equals("Sticker")) {
                StickerDownloadManager.getInstance().setDownloadEnabled(false, stickerId);
            } else if (stickerTypeName.equals("Theme")) {
                SkinManager.getInstance().setDownloadEnabled(false, stickerId);
            }
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reports again with the guide fields stored in onCreate, because this method does not
        // read them from the new intent.
        handleGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoaded) {
            WrapperNativeAd.getInstance().preloadThemeAd();
        }
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With a missing type the default 0 makes the item a theme, and missing strings become
            // empty.
            stickerType = extras.getInt(SKIN_STICKER_TYPE_KEY, 0);
            stickerId = extras.getString(SKIN_STICKER_ID_KEY, "");
            stickerName = extras.getString(SKIN_STICKER_NAME_KEY, "");
            stickerImage = extras.getString(SKIN_STICKER_IMAGE_KEY, "");
            stickerTypeName = stickerType == 0 ? "Theme" : "Sticker";
            adPlacement = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][43];
            adManager = WrapperRewardAd.getInstance();
        }
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_detail_name);
        headImageView = (RCImageView) findViewById(R.id.image_head_download_tips);
        rewardVideoButton = (RewardVideoButton) findViewById(R.id.btn_reward_video);
        coinsButton = (CoinsButton) findViewById(R.id.btn_coins);
        adContainer = (ViewGroup) findViewById(R.id.fl_ad);

        findViewById(R.id.iv_back).setOnClickListener(this);
        rewardVideoButton.setOnClickListener(this);
        coinsButton.setOnClickListener(this);

        // The placeholder drawable stays visible until the preview image at stickerImage loads.
        ImageLoader.getInstance().loadImage(this, stickerImage, R.drawable.preview_default, headImageView);
        nameView.setText(stickerName);

        // The upper-case kind name fills the placeholder in the ad button text, and the unit price
        // fills the one in the coins button text.
        String stickerTypeHint = stickerType == 0 ? "THEME" : "STICKER";
        rewardVideoButton.setText(String.format(Locale.getDefault(), getString(R.string.download_tips_ad_button_text), stickerTypeHint));
        coinsButton.setText(String.format(Locale.getDefault(), getString(R.string.download_tips_vip_button_text), THEME_STICKER_UNIT_PRICE));
        // Passing this makes onAdLoaded the callback for this native ad.
        WrapperNativeAd.getInstance().showThemeOrStickerAd(adContainer, stickerTypeName, this);
    }

    private void startPulseAnimation() {
        pulseAnimator = new AnimatorSet();
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(rewardVideoButton, "scaleX", 1.1f, 1f, 1.1f, 1f, 1.1f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(rewardVideoButton, "scaleY", 1.1f, 1f, 1.1f, 1f, 1.1f);
        // The pulse runs until stopPulseAnimation cancels it.
        pulseX.setRepeatCount(ValueAnimator.INFINITE);
        pulseY.setRepeatCount(ValueAnimator.INFINITE);
        // The duration set on the set applies to both child animators, so each cycle through the
        // five keyframes lasts 2000 ms. That is 500 ms per step, giving two pulses per cycle.
        pulseAnimator.setDuration(2000);
        pulseAnimator.play(pulseX).with(pulseY);
        pulseAnimator.start();
    }

    /**
     * The null check makes a second call do nothing.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * A field is cleared only if its dialog was still showing. After that, onLoaded no longer
     * sees a loading dialog and will not pop up the ad.
     */
    private void dismissDialogs() {
        if (coinPurchaseDialog != null && coinPurchaseDialog.isShowing()) {
            coinPurchaseDialog.dismiss();
            coinPurchaseDialog = null;
        }

        if (rewardLoadingDialog != null && rewardLoadingDialog.isShowing()) {
            rewardLoadingDialog.dismiss();
            rewardLoadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one button that bindViews registered; any other view id is ignored.
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.btn_reward_video: {
                Analytics.logEvent("UI", "App" + stickerTypeName + "DialogAdButtonClick", stickerId, 1L);

                if (StringUtils.equals(guideValue, "target_activity_without_result_page")) {
                    if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_CLEAN")) {
                        Analytics.onGuideCleanClick();
                    } else if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_EXIT")) {
                        Analytics.onGuideExitClick();
                    }
                }

                // If an ad is already available it is shown at once. Otherwise a loading dialog is
                // shown and onLoaded shows the ad once it arrives, but only if the dialog is
                // still up.
                if (adManager.canShow(adPlacement)) {
                    adManager.showRewardAd(adPlacement, this);
                } else {
                    showRewardVideoLoading();
                    // Passing this routes the load result to onLoaded or onLoadFailed.
                    adManager.loadRewardAd(adPlacement, this);
                }
                break;
            }
            case R.id.btn_coins: {
                if (stickerType == 0) {
                    Analytics.reportCoinsThemeClick(stickerId);
                } else {
                    Analytics.reportCoinsStickerClick(stickerId);
                }
                handleCoinsClick();
                break;
            }
        }
    }

    private void handleCoinsClick() {
        // With a balance of 1199 the purchase dialog opens. With exactly 1200 the price is
        // deducted, leaving 0, and the screen finishes with type "2".
        if (GoldPrefs.getTotalGold(this) < THEME_STICKER_UNIT_PRICE) {
            if (stickerType == 0) {
                Analytics.reportThemeNoCoinsShown(stickerId);
            } else {
                Analytics.reportStickerNoCoinsShown(stickerId);
            }

            // The dialog is kept in a field so that dismissDialogs can close it when the screen
            // pauses.
            coinPurchaseDialog = new CoinPurchaseDialog(this, stickerTypeName, stickerId);
            coinPurchaseDialog.show();
        } else {
            // Coins are spent by adding the negative unit price.
            CoinManager.getInstance().addCoins(-THEME_STICKER_UNIT_PRICE);
            if (stickerType == 0) {
                Analytics.reportThemeCoinsSpent(stickerId);
            } else {
                Analytics.reportStickerCoinsSpent(stickerId);
            }
            finishWithResult("2");
        }
    }

    private void showRewardVideoLoading() {
        rewardLoadingDialog = new LoadingDialog(this, R.drawable.reward_video_loading, 1200);
        rewardLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Result "3" marks the user dropping the wait. The ad may still load later, but
                // onLoaded then skips showing it.
                Analytics.reportAdResult(stickerTypeName, stickerId, "3");
            }
        });
        rewardLoadingDialog.show();
    }

    @Override
    public void onAdShown(String adPlacement) {

    }

    @Override
    public void onAdClosed(String adPlacement, boolean rewarded) {
        // The ad result is "1" for a rewarded close and "2" for a close without reward; the
        // loading dialog's cancel reports "3".
        Analytics.reportAdResult(stickerTypeName, stickerId, rewarded ? "1" : "2");
        if (StringUtils.equals(guideValue, "target_activity_without_result_page")) {
            if (rewarded) {
                if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_CLEAN")) {
                    Analytics.reportCleanResult("Finish");
                } else if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_EXIT")) {
                    Analytics.reportExitResult("Finish");
                }
            } else {
                if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_CLEAN")) {
                    Analytics.reportCleanResult("Closed Halfway");
                } else if (StringUtils.equals(guideAction, "mobi.android.START_ACTIVITY_ACTION_EXIT")) {
                    Analytics.reportExitResult("Closed Halfway");
                }
            }
        }
        // Only a rewarded close ends the screen. After an unrewarded close the user stays here and
        // can tap either button again.
        if (rewarded) {
            finishWithResult("1");
        }
    }

    /**
     * The caller reads DOWNLOAD_FROM_TYPE: "1" means the reward video and "2" means coins.
     */
    private void finishWithResult(String downloadFromType) {
        Intent data = new Intent();
        data.putExtra(DOWNLOAD_FROM_TYPE, downloadFromType);
        setResult(ACTIVITY_RESULT_CODE, data);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onLoaded(String adPlacement) {
        // The ad is shown only while the loading dialog is still up. The field adPlacement, not
        // the parameter that shadows it, names the placement to show.
        if (rewardLoadingDialog != null && rewardLoadingDialog.isShowing()) {
            rewardLoadingDialog.dismiss();
            rewardLoadingDialog = null;
            adManager.showRewardAd(this.adPlacement, this);
        }
    }

    @Override
    public void onLoadFailed(String adPlacement, String event) {

    }

    @Override
    public void onError(AdError error) {

    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        // adLoaded records whether showIn placed the ad, not merely that an ad arrived.
        Analytics.reportAdLoaded(ad.getAdId());
        adLoaded = ad.showIn(adContainer);
    }

    @Override
    public void onAdClicked() {

    }
}
