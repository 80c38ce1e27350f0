/*
 * Forwards reward video ad checks, loads and shows to RewardAdLoader by ad unit id, logging a
 * request event first. Load, preload and show do nothing while the keyboard_vip flag is on;
 * canShow does not check the flag.
 */
package unnamed;

public class RewardAdManager {

    public boolean canShow(String adUnitId) {
        return RewardAdLoader.isAdReady(adUnitId);
    }

    /**
     * This logs a show request and then asks the loader to show the ad.
     */
    public void showRewardAd(final String adUnitId, RewardAdLoader.AdShowListener listener) {
        if (isKeyboardVip()) {
            return;
        }
        Analytics.logRewardAdShowRequest(adUnitId);
        RewardAdLoader.showAd(adUnitId, listener);
    }

    /*
     * 加载视频广告
     */
    public void loadRewardAd(final String adUnitId, RewardAdLoader.AdLoadListener listener) {
        if (isKeyboardVip()) {
            return;
        }
        Analytics.logRewardAdLoadRequest(adUnitId);
        RewardAdLoader.loadAd(adUnitId, listener);
    }

    /*
     * 加载视频广告
     */
    public void preloadRewardAd(final String adUnitId) {
        // The listener ignores both outcomes and exceptions are swallowed, so callers of
        // preloadRewardAd learn nothing of the result.
        try {
            if (isKeyboardVip()) {
                return;
            }
            Analytics.logRewardAdLoadRequest(adUnitId);
            RewardAdLoader.loadAd(adUnitId, new RewardAdLoader.AdLoadListener() {
                @Override
                public void onLoaded(String id) {
                }

                @Override
                public void onLoadFailed(String id, String reason) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKeyboardVip() {
        return FeatureFlags.isEnabled("keyboard_vip");
    }

}
