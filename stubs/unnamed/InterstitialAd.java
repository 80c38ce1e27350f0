package unnamed;

import android.os.SystemClock;

/**
 * Stand-in for the ad SDK's loaded interstitial (see AdSdk). It expires an hour after loading;
 * shown, it opens, is clicked if the test set so, and closes.
 */
public class InterstitialAd {

  static final long LIFETIME_MS = 60 * 60 * 1000;

  private final String adUnitId;
  private final InterstitialAdLoader.InterstitialAdListener listener;
  private final boolean clicked;
  private final long loadedAt = SystemClock.elapsedRealtime();

  InterstitialAd(String adUnitId, InterstitialAdLoader.InterstitialAdListener listener, boolean clicked) {
    this.adUnitId = adUnitId;
    this.listener = listener;
    this.clicked = clicked;
  }

  public boolean isExpired() {
    return SystemClock.elapsedRealtime() - loadedAt > LIFETIME_MS;
  }

  public void show() {
    AdSdk.getInstance().shownAds.add(adUnitId);
    AdSdk.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdOpened();
        if (clicked) {
          listener.onAdClicked();
        }
        listener.onAdClosed();
      }
    });
  }
}
