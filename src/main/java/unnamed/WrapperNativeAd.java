/*
 * Maps named native ad placements to slot ids from row AdSlotIds.AD_INDEX of AdSlotIds.adSlotTable
 * and hands them to NativeAdManager's load or preload. getInstance fetches the app-wide component
 * from the application object rather than creating one. Methods that take a viewGroup show the ad
 * in it, the isPreload variants can only preload, and helpers that take a slot id pass the
 * caller's id through unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;

public class WrapperNativeAd extends NativeAdManager implements AppComponent {

    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "WrapperNativeAd";
    }

    public static WrapperNativeAd getInstance() {
        return MainApp.getInstance().getComponent(WrapperNativeAd.class);
    }

    /**
     * Passing a null listener selects NativeAdManager's default listener, which renders the ad and
     * logs analytics.
     */
    public void showNativeAd(ViewGroup viewGroup, final int layoutId) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][48], viewGroup, layoutId, null);
    }

    public void showNativeAdSecondary(ViewGroup viewGroup, final int layoutId) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][50], viewGroup, layoutId, null);
    }

    // 为 true 时只预加载，否则加载并显示
    public void showWheelVideoResultAd(ViewGroup viewGroup, final int layoutId, boolean isPreload) {

        // The preload path never touches viewGroup, so it may be null there; the show path clears
        // it and then fills it.
        if (isPreload) {
            preloadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][41], layoutId, null);
        } else {
            loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][41], viewGroup, layoutId, null);
        }
    }


    public void showBottomNativeAd(ViewGroup viewGroup, final int layoutId) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][1], viewGroup, layoutId, null);
    }

    public void showNativeAdFourth(ViewGroup viewGroup, final int layoutId) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][2], viewGroup, layoutId, null);
    }

    /**
     * With a caller listener the default rendering is skipped, so the ad appears only if that
     * listener shows it.
     */
    public void showNativeAdWithListener(ViewGroup viewGroup, int layoutId, NativeAdLoader.AdLoadListener listener) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][35], viewGroup, layoutId, listener);
    }

    public void showNativeAdWithListenerAlt(ViewGroup viewGroup, int layoutId, NativeAdLoader.AdLoadListener listener) {
        loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][28], viewGroup, layoutId, listener);
    }

    /**
     * Uses the same slot and gif layout that showThemeOrStickerAd uses for "Theme", so both target
     * one placement.
     */
    public void preloadThemeAd() {
        preloadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][54], R.layout.layout_gif_ad_view, null);
    }

    // 按类型选择广告位
    public void showThemeOrStickerAd(ViewGroup viewGroup, String slotType, NativeAdLoader.AdLoadListener listener) {
        String slot;
        // "Theme" selects column 54, the same slot preloadThemeAd preloads. "Sticker" selects
        // column 57, and any other value falls back to column 0.
        if (StringUtils.equals(slotType, "Theme")) {
            slot = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][54];
        } else if (StringUtils.equals(slotType, "Sticker")) {
            slot = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][57];
        } else {
            slot = AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][0];
        }
        // Every branch uses the gif layout, whatever slot was chosen.
        loadNativeAd(slot, viewGroup, R.layout.layout_gif_ad_view, listener);
    }

    public void showWheelSkinStickerResultAd(ViewGroup viewGroup, int layoutId, boolean isPreload) {
        // Same preload-or-show split as showWheelVideoResultAd, here for column 55.
        if (isPreload) {
            preloadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][55], layoutId, null);
        } else {
            loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][55], viewGroup, layoutId, null);
        }
    }


    /**
     * Column 39 here; a preload is again skipped when the SDK already caches an ad for the slot.
     */
    public void showWheelCoinResultAd(ViewGroup viewGroup, int layoutId, boolean isPreload) {
        if (isPreload) {
            preloadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][39], layoutId, null);
        } else {
            loadNativeAd(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][39], viewGroup, layoutId, null);
        }
    }

    /**
     * Takes a raw slot id instead of a table column, letting callers use slots that no named
     * method wraps.
     */
    public void showAdByPlacement(String slotId, ViewGroup viewGroup, final int layoutId) {
        loadNativeAd(slotId, viewGroup, layoutId, null);
    }

    /**
     * The skin and sticker helpers fix the layout; preloadSkinAd uses the skin layout, so its
     * preload matches showSkinAd.
     */
    public void showSkinAd(String slotId, ViewGroup viewGroup) {
        loadNativeAd(slotId, viewGroup, R.layout.layout_skin_middle_self_ad, null);
    }

    public void showStickerAd(String slotId, ViewGroup viewGroup) {
        loadNativeAd(slotId, viewGroup, R.layout.layout_sticker_middle_self_ad, null);
    }

    public void preloadSkinAd(String slotId, NativeAdLoader.AdLoadListener listener) {
        preloadNativeAd(slotId, R.layout.layout_skin_middle_self_ad, listener);
    }

}
