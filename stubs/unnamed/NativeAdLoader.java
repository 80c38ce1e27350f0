package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native loader (see AdSdk). Mode 2 preloads into the SDK cache; mode 1
 * takes the cached ad of the slot, else loads one.
 */
public class NativeAdLoader {

  public interface AdLoadListener {
    void onError(AdError error);

    void onAdLoaded(NativeAd ad);

    void onAdClicked();
  }

  private final String slot;
  private final int layoutId;
  private AdLoadListener listener;

  public NativeAdLoader(Context context, String slot, int layoutId) {
    this.slot = slot;
    this.layoutId = layoutId;
  }

  public void setListener(AdLoadListener listener) {
    this.listener = listener;
  }

  public void loadAd(final int mode) {
    final AdLoadListener l = listener;
    AdSdk.post(new Runnable() {
      @Override
      public void run() {
        AdSdk sdk = AdSdk.getInstance();
        NativeAd ad = mode == 1 ? sdk.cachedAds.remove(slot) : null;
        boolean[] fill = sdk.fillOf(slot);
        if (ad == null && fill != null) {
          ad = new NativeAd(slot, layoutId, l);
          if (mode == 2) {
            sdk.cachedAds.put(slot, ad);
          }
        }
        if (l == null) {
          return;
        }
        if (ad == null) {
          l.onError(AdError.NO_FILL);
        } else {
          l.onAdLoaded(ad);
        }
      }
    });
  }
}
