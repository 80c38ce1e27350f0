package unnamed;

import android.util.SparseArray;

import java.util.Map;

/**
 * The native ad rows of the skin lists, from the skin catalogue: list slot to ad placement id.
 * Top ads span the grid, mid ads take one cell; the "second" arrays are the simple tab's.
 */
public class InnerAdManager {
  private static final InnerAdManager INSTANCE = new InnerAdManager();
  private SparseArray<String> topAds = new SparseArray<>();
  private SparseArray<String> midAds = new SparseArray<>();
  private SparseArray<String> secondTopAds = new SparseArray<>();
  private SparseArray<String> secondMidAds = new SparseArray<>();

  public static InnerAdManager getInstance() {
    return INSTANCE;
  }

  void setAds(Map<String, Map<String, String>> ads) {
    topAds = toSlots(ads, "topAds");
    midAds = toSlots(ads, "midAds");
    secondTopAds = toSlots(ads, "secondTopAds");
    secondMidAds = toSlots(ads, "secondMidAds");
  }

  private static SparseArray<String> toSlots(Map<String, Map<String, String>> ads, String name) {
    SparseArray<String> slots = new SparseArray<>();
    if (ads != null && ads.get(name) != null) {
      for (Map.Entry<String, String> e : ads.get(name).entrySet()) {
        slots.put(Integer.parseInt(e.getKey()), e.getValue());
      }
    }
    return slots;
  }

  public SparseArray<String> getTopAds() {
    return topAds;
  }

  public SparseArray<String> getMidAds() {
    return midAds;
  }

  public SparseArray<String> getSecondTopAds() {
    return secondTopAds;
  }

  public SparseArray<String> getSecondMidAds() {
    return secondMidAds;
  }

  /** The slot of the count-th entry (from 1), or -1, a slot no array holds. */
  public int getPositionByCount(int count, SparseArray<String> ads) {
    return count >= 1 && count <= ads.size() ? ads.keyAt(count - 1) : -1;
  }
}
