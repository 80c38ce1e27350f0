package unnamed;

import com.rendalia.ime.MainApp;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and shows interstitial ads per ad unit id, with a map holding at most one ready ad per
 * unit. The two cache methods load ads into the map without showing them; showInterstitialAd and
 * loadInterstitialAd first take a non-expired cached ad for the unit and remove it so it is used
 * once, and otherwise start a fresh load. Expired entries are dropped when found. Each ad method
 * returns at once while the keyboard_vip feature flag is on, and exceptions thrown while starting
 * a load are printed and swallowed.
 */
public class InterstitialAdManager {
    static final Logger logger = LoggerFactory.getLogger("InterstitialAd");
    // 广告缓存
    private ConcurrentHashMap<String, InterstitialAd> adCache = new ConcurrentHashMap<>();

    /**
     * 有未过期的缓存广告则直接显示，否则加载后立即显示
     */
    public void showInterstitialAd(final String adUnitId) {
        if (isKeyboardVip()) {
            return;
        }
        try {
            InterstitialAdLoader adLoader = new InterstitialAdLoader(MainApp.getInstance(), adUnitId);
            //清理缓存
            if (adCache != null && adCache.containsKey(adUnitId)) {
                if(adCache.get(adUnitId).isExpired()){
                    adCache.remove(adUnitId);
                }else {
                    adCache.get(adUnitId).show();
                    adCache.remove(adUnitId);
                    return;
                }
            }
            // Only onAdLoaded acts: the freshly loaded ad is shown as soon as it arrives and is
            // not cached, while errors, closes and clicks are ignored.
            adLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {
                @Override
                public void onError(AdError adError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdClicked() {
                }
            });
            adLoader.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 仅加载不缓存
     */
    public void loadInterstitialAd(final String adUnitId,
                                   final AdCallback<InterstitialAd> callback) {
        if (isKeyboardVip()) {
            return;
        }
        try {
            InterstitialAdLoader adLoader = new InterstitialAdLoader(MainApp.getInstance(), adUnitId);
            //清理缓存
            if (adCache != null && adCache.containsKey(adUnitId)) {
                if(adCache.get(adUnitId).isExpired()){
                    adCache.remove(adUnitId);
                }else {
                    if (callback != null) {
                        callback.onSuccess(adCache.get(adUnitId));
                    }
                    adCache.remove(adUnitId);
                    return;
                }
            }
            // A fresh ad is handed to the callback rather than shown here, leaving the caller to
            // decide when to show it; closes and clicks are forwarded too.
            adLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {
                @Override
                public void onError(AdError adError) {
                    logger.debug("onError " + adError);
                    if (callback != null) {
                        callback.onError(adError);
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    logger.debug("onAdLoaded");
                    if (callback != null) {
                        callback.onSuccess(interstitialAd);
                    }
                }

                @Override
                public void onAdClosed() {
                    logger.debug("onAdClosed");
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    logger.debug("onAdClicked");
                    if (callback != null) {
                        callback.onClicked();
                    }
                }
            });
            adLoader.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 加载但不回调
     */
    public void cacheInterstitialAd(final String adUnitId) {
        try {
            if(isKeyboardVip()){
                return;
            }
            // Skips the load when a non-expired ad is already cached for this unit, so repeated
            // calls do not pile up requests. An expired entry stays until a load overwrites it or
            // a show or load call drops it.
            if(adCache != null && adCache.containsKey(adUnitId) && !adCache.get(adUnitId).isExpired()){
                return;
            }
            InterstitialAdLoader adLoader = new InterstitialAdLoader(MainApp.getInstance(), adUnitId);
            adLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {
                @Override
                public void onError(AdError adError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    if (adCache != null) {
                        adCache.put(adUnitId, interstitialAd);
                    }

                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
            adLoader.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 加载且回调
     *
     */
    public void cacheInterstitialAdWithCallback(final String adUnitId,
                                                final AdCallback<InterstitialAd> callback) {

        try {
            if(isKeyboardVip()){
                return;
            }
            if(adCache != null && adCache.containsKey(adUnitId) && !adCache.get(adUnitId).isExpired()){
                return;
            }
            InterstitialAdLoader adLoader = new InterstitialAdLoader(MainApp.getInstance(), adUnitId);
            adLoader.setListener(new InterstitialAdLoader.InterstitialAdListener() {
                @Override
                public void onError(AdError adError) {
                    if (callback != null) {
                        callback.onError(adError);
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The loaded ad is only cached, not passed to the callback; the callback sees
                    // errors, closes and clicks, and the ad itself is later taken through
                    // loadInterstitialAd or showInterstitialAd.
                    if (adCache != null) {
                        adCache.put(adUnitId, interstitialAd);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        callback.onClicked();
                    }
                }
            });
            adLoader.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the keyboard_vip flag on each call; while the flag is on, this class loads, caches and
     * shows no interstitial ads.
     */
    public boolean isKeyboardVip() {
        return FeatureFlags.isEnabled("keyboard_vip");
    }

}
