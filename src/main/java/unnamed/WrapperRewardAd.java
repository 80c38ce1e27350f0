/*
 * Names reward ad placements by resolving columns of AdSlotIds.adSlotTable in row AD_INDEX and
 * delegating to RewardAdManager. The Primary methods use column 51 and the Alt methods use column
 * 37, each with load, preload and show variants.
 */
package unnamed;

import android.content.Context;

import com.rendalia.ime.MainApp;

public class WrapperRewardAd extends RewardAdManager implements AppComponent {

    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "WrapperRewardAd";
    }

    public static WrapperRewardAd getInstance() {
        return MainApp.getInstance().getComponent(WrapperRewardAd.class);
    }

    public void showRewardAdPrimary(RewardAdLoader.AdShowListener listener) {

        showRewardAd(getAdUnitIdByIndex(51), listener);
    }

    public void preloadRewardAdPrimary() {
        preloadRewardAd(getAdUnitIdByIndex(51));

    }


    public void loadRewardAdPrimary(RewardAdLoader.AdLoadListener listener) {

        loadRewardAd(getAdUnitIdByIndex(51), listener);

    }

    public void loadRewardAdAlt(RewardAdLoader.AdLoadListener listener) {
        loadRewardAd(getAdUnitIdByIndex(37), listener);
    }

    public void preloadRewardAdAlt() {
        preloadRewardAd(getAdUnitIdByIndex(37));
    }

    public void showRewardAdAlt(RewardAdLoader.AdShowListener listener) {

        showRewardAd(getAdUnitIdByIndex(37), listener);
    }

    /**
     * The Primary and Alt methods resolve their slot here, so the row they use is chosen in one
     * place.
     */
    private String getAdUnitIdByIndex(int index) {
        return AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][index];
    }
    /**
     * 预加载所有激励视频广告
     */
    public void preloadAllRewardAds() {
        // Preloads columns 43, 44 and 52 through the shared app component rather than this
        // instance. An exception here, for example from getInstance, skips the preloads after it
        // and is printed.
        try {
            WrapperRewardAd.getInstance()
                    .preloadRewardAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][43]);
            WrapperRewardAd.getInstance()
                    .preloadRewardAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][44]);
            WrapperRewardAd.getInstance()
                    .preloadRewardAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][52]);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
