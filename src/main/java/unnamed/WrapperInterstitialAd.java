package unnamed;

import android.content.Context;

import com.rendalia.ime.MainApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps named placements to columns of the current AdSlotIds.adSlotTable row. Every column index
 * used here must exist in that row.
 */
public class WrapperInterstitialAd extends InterstitialAdManager implements AdWrapper {
    static final Logger logger2 = LoggerFactory.getLogger("WrapperInterstitialAd");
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

    public void showNormalInterstitialAd(boolean loadAfter) {
        logger2.debug("showNormalInterstitialAd");
        showAd(26, loadAfter);
    }

    public void showSwipeInterstitialAd(boolean loadAfter) {
        logger2.debug("showSwipeInterstitialAd");
        showAd(32, loadAfter);
    }

    public void showSwitchInterstitialAd(boolean loadAfter) {
        logger2.debug("showSwitchInterstitialAd");
        showAd(33, loadAfter);
    }

    public void showKeyboardInterstitialAd(boolean loadAfter, AdCallback<InterstitialAd> callBack) {
        logger2.debug("showKeyboardInterstitialAd");
        showAdWithCallback(45, loadAfter, callBack);
    }

    public void showDeferredInterstitialAd(boolean loadAfter, AdCallback<InterstitialAd> callBack) {
        showAdWithCallback(53, loadAfter, callBack);
    }

    public void showSideInterstitialAd(boolean loadAfter, AdCallback<InterstitialAd> callBack) {
        showAdWithCallback(36, loadAfter, callBack);
    }

    /**
     * When loadAfter is true the ad is only cached for a later call. When false it is shown now,
     * from the cache or after a fresh load. Example: showNormalInterstitialAd(false) shows
     * adSlotTable[AD_INDEX][26] at once.
     */
    private void showAd(int adUnitIndex, boolean loadAfter) {
        if (loadAfter) {
            cacheInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex]);
        } else {
            preloadInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex]);
        }
    }

    /**
     * When loadAfter is true the ad is cached and only its events reach the callback. When false
     * the ad itself is handed over through onSuccess.
     */
    private void showAdWithCallback(int adUnitIndex, boolean loadAfter, AdCallback<InterstitialAd> callBack) {
        if (loadAfter) {
            cacheInterstitialAdWithCallback(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex], callBack);
        } else {
            loadInterstitialAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][adUnitIndex], callBack);
        }
    }


}
