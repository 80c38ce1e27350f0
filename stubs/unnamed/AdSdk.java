package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad network SDK: no ad service is rebuilt. Every load answers "no fill" unless a
 * test has called {@link #fill} for that ad unit; a filled ad, when shown, reports back to its
 * listener as the test set it (clicked or not, rewarded or not). Callbacks come on the main thread.
 */
public class AdSdk {

  private static final AdSdk instance = new AdSdk();

  // ad unit -> {clicked, rewarded} for the ads it fills
  private final Map<String, boolean[]> fills = new HashMap<>();
  // preloaded native ads and loaded reward ads, per ad unit
  final Map<String, NativeAd> cachedAds = new HashMap<>();
  final Map<String, Boolean> readyRewardAds = new HashMap<>();
  /** Ad units whose full-screen ad was shown, in order. */
  public final List<String> shownAds = new ArrayList<>();

  public static AdSdk getInstance() {
    return instance;
  }

  /** Test hook: loads of this ad unit fill from now on; its ads are clicked and rewarded as given. */
  public void fill(String adUnitId, boolean clicked, boolean rewarded) {
    fills.put(adUnitId, new boolean[] {clicked, rewarded});
  }

  /** Test hook: back to no fill, with nothing loaded or shown. */
  public void reset() {
    fills.clear();
    cachedAds.clear();
    readyRewardAds.clear();
    shownAds.clear();
  }

  /** The preloaded native ad of a slot, or null. The stand-in keeps one ad a slot, so any index. */
  public Object getCachedAd(String slot, int index) {
    return cachedAds.get(slot);
  }

  boolean[] fillOf(String adUnitId) {
    return fills.get(adUnitId);
  }

  static void post(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }
}
