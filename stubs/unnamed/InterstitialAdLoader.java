package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial loader (see AdSdk): it fills only where a test set it. */
public class InterstitialAdLoader {

  public interface InterstitialAdListener {
    void onError(AdError error);

    void onAdLoaded(InterstitialAd ad);

    void onAdClosed();

    default void onAdOpened() {
    }

    default void onAdClicked() {
    }
  }

  private final String adUnitId;
  private InterstitialAdListener listener;

  public InterstitialAdLoader(Context context, String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    final InterstitialAdListener l = listener;
    final boolean[] fill = AdSdk.getInstance().fillOf(adUnitId);
    AdSdk.post(new Runnable() {
      @Override
      public void run() {
        if (l == null) {
          return;
        }
        if (fill == null) {
          l.onError(AdError.NO_FILL);
        } else {
          l.onAdLoaded(new InterstitialAd(adUnitId, l, fill[0]));
        }
      }
    });
  }
}
