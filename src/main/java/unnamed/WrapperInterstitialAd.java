package unnamed;

import android.content.Context;

import com.rendalia.ime.MainApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps named placements to columns of the current AdSlotIds.adSlotTable row. Every column index
 * used here must exist in that row.
 */
public class WrapperInterstitialAd extends InterstitialAdManager implements AppComponent {
    static final Logger log = LoggerFactory.getLogger("WrapperInterstitialAd");
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "WrapperInterstitialAd";
    }

    public static WrapperInterstitialAd getInstance() {
        // Returns the instance registered as a component of MainApp.
        return MainApp.getInstance().getComponent(WrapperInterstitialAd.class);
    }

    public void showNormalInterstitialAd(boolean cacheOnly) {
        log.debug("showNormalInterstitialAd");
        showAd(26, cacheOnly);
    }

    public void showSwipeInterstitialAd(boolean cacheOnly) {
        log.debug("showSwipeInterstitialAd");
        showAd(32, cacheOnly);
    }

    public void showSwitchInterstitialAd(boolean cacheOnly) {
        log.debug("showSwitchInterstitialAd");
        showAd(33, cacheOnly);
    }

    public void showKeyboardInterstitialAd(boolean cacheOnly, AdCallback<InterstitialAd> callBack) {
        log.debug("showKeyboardInterstitialAd");
        showAdWithCallback(45, cacheOnly, callBack);
    }

    public void showDeferredInterstitialAd(boolean cacheOnly, AdCallback<InterstitialAd> callBack) {
        showAdWithCallback(53, cacheOnly, callBack);
    }

    public void showSideInterstitialAd(boolean cacheOnly, AdCallback<InterstitialAd> callBack) {
        showAdWithCallback(36, cacheOnly, callBack);
    }

    /**
     * When cacheOnly is true the ad is only cached for a later call. When false it is shown now,
     * from the cache or after a fresh load. Example: showNormalInterstitialAd(false) shows
     * adSlotTable[AD_INDEX][26] at once.
     */
    private void showAd(int adUnitIndex, boolean cacheOnly) {
        if (cacheOnly) {
            cacheInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex]);
        } else {
            showInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex]);
        }
    }

    /**
     * When cacheOnly is true the ad is cached and only its events reach the callback. When false
     * the ad itself is handed over through onSuccess.
     */
    private void showAdWithCallback(int adUnitIndex, boolean cacheOnly, AdCallback<InterstitialAd> callBack) {
        if (cacheOnly) {
            cacheInterstitialAdWithCallback(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex], callBack);
        } else {
            loadInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex], callBack);
        }
    }


}
