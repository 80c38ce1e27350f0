package unnamed;

import android.view.ViewGroup;

import com.rendalia.ime.MainApp;

/**
 * Requests native ads for a slot id and either renders them into a container or only preloads
 * them, logging analytics for requests and results. Both methods do nothing while the keyboard_vip
 * flag is on. A listener passed by the caller replaces the default one entirely, so the default
 * rendering and result logging happen only when the listener is null.
 */
public abstract class NativeAdManager {


    /**
     * 加载并显示原生广告
     */
    public void loadNativeAd(final String adSlotId, final ViewGroup viewGroup, int layoutId, NativeAdLoader.AdLoadListener adLoadListener) {
        if (isKeyboardVip()) {
            return;
        }
        // The container is cleared before the request, so old content disappears even if the new
        // load fails.
        viewGroup.removeAllViews();
        Analytics.logNativeAdRequest(adSlotId);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(MainApp.getInstance(), adSlotId, layoutId);
        if (adLoadListener != null) {
            nativeAdLoader.setListener(adLoadListener);
        } else {
            nativeAdLoader.setListener(new NativeAdLoader.AdLoadListener() {
                @Override
                public void onError(AdError error) {
                }

                @Override
                public void onAdLoaded(final NativeAd nativeAd) {
                    nativeAd.showIn(viewGroup);
                    // Five fixed slot ids also log a named result event; other slots get only the
                    // generic shown event below.
                    switch (adSlotId){
                        case "12101":
                            Analytics.logEvent("WheelThemeStickerResult", adSlotId);
                            break;
                        case "12088":
                            Analytics.logEvent("WheelCoinResult", adSlotId);
                            break;
                        case "12505":
                            Analytics.logEvent("WheelRVAdResult", adSlotId);
                            break;
                        case "12404":
                            Analytics.logEvent("TypeBarCollectCoins", adSlotId);
                            break;
                        case "12303":
                            Analytics.logEvent("TypeBarTips", adSlotId);
                            break;
                    }

                    Analytics.logNativeAdShown(adSlotId);
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
        nativeAdLoader.loadAd(1);
    }

    /**
     * 预加载
     */
    public void preloadNativeAd(final String adSlotId, int layoutId, NativeAdLoader.AdLoadListener adLoadListener) {
        if (isKeyboardVip()) {
            return;
        }

        // The preload is skipped when the SDK already holds a cached ad for the slot, so repeated
        // preloads issue no new requests.
        if (AdSdk.getInstance().getCachedAd(adSlotId, -1) != null) {
            return;
        }
        Analytics.logNativeAdPreloadRequest(adSlotId);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(MainApp.getInstance(), adSlotId, layoutId);
        if (adLoadListener != null) {
            nativeAdLoader.setListener(adLoadListener);
        } else {
            nativeAdLoader.setListener(new NativeAdLoader.AdLoadListener() {
                @Override
                public void onError(AdError error) {
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    // The default preload listener only records the preload; nothing is displayed.
                    Analytics.logNativeAdPreloaded(adSlotId);
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
        nativeAdLoader.loadAd(2);
    }


    public boolean isKeyboardVip() {
        return FeatureFlags.isEnabled("keyboard_vip");
    }

}
