package unnamed;

/**
 * Stand-in for the ad SDK's reward video loader (see AdSdk): a filled load makes the ad unit
 * ready; showing a ready ad uses it up and closes rewarded or not, as the test set it.
 */
public class RewardAdLoader {

  public interface AdLoadListener {
    void onLoaded(String adUnitId);

    void onLoadFailed(String adUnitId, String error);
  }

  public interface AdShowListener {
    void onAdShown(String adUnitId);

    void onAdClosed(String adUnitId, boolean rewarded);

    default void onAdShowFailed(String adUnitId, String error) {
    }
  }

  public static boolean isAdReady(String adUnitId) {
    return AdSdk.getInstance().readyRewardAds.containsKey(adUnitId);
  }

  public static void loadAd(final String adUnitId, final AdLoadListener listener) {
    AdSdk.post(new Runnable() {
      @Override
      public void run() {
        boolean[] fill = AdSdk.getInstance().fillOf(adUnitId);
        if (fill != null) {
          AdSdk.getInstance().readyRewardAds.put(adUnitId, fill[1]);
        }
        if (listener == null) {
          return;
        }
        if (fill == null) {
          listener.onLoadFailed(adUnitId, AdError.NO_FILL.getMessage());
        } else {
          listener.onLoaded(adUnitId);
        }
      }
    });
  }

  public static void showAd(final String adUnitId, final AdShowListener listener) {
    final Boolean rewarded = AdSdk.getInstance().readyRewardAds.remove(adUnitId);
    if (rewarded != null) {
      AdSdk.getInstance().shownAds.add(adUnitId);
    }
    AdSdk.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) {
          return;
        }
        if (rewarded == null) {
          listener.onAdShowFailed(adUnitId, "not ready");
        } else {
          listener.onAdShown(adUnitId);
          listener.onAdClosed(adUnitId, rewarded);
        }
      }
    });
  }
}
