/*
 * Maps the pull config's promotion lists to list slots and opens promotion targets. Each getter
 * reads the current pull config from AppConfigHolder and builds a new SparseArray from position to
 * item id. onAdClick logs the click and opens the target URL with an ACTION_VIEW intent from the
 * application context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.rendalia.ime.MainApp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The promotion rows of the skin lists (list slot to item id, from the pull config) and their
 * clicks.
 */
public class AdClickManager {
  private static final Logger LOG = LoggerFactory.getLogger("AdClickManager");
  private static final AdClickManager INSTANCE = new AdClickManager();

  public static AdClickManager getInstance() {
    return INSTANCE;
  }

  public SparseArray<String> getTopBanners() {
    return toSlots(AppConfigHolder.getInstance().getPullConfig().getClassicBanners());
  }

  public SparseArray<String> getTopCards() {
    return toSlots(AppConfigHolder.getInstance().getPullConfig().getClassicCards());
  }

  public SparseArray<String> getMidBanners() {
    return toSlots(AppConfigHolder.getInstance().getPullConfig().getSimpleBanners());
  }

  public SparseArray<String> getMidCards() {
    return toSlots(AppConfigHolder.getInstance().getPullConfig().getSimpleCards());
  }

  private static SparseArray<String> toSlots(List<PullItem> items) {
    SparseArray<String> slots = new SparseArray<>();
    for (PullItem item : items) {
      // When two items share a position, the later item's id replaces the earlier one.
      slots.put(item.getPosition(), item.getId());
    }
    return slots;
  }

  /** Opens the item's target. */
  public void onAdClick(String id, int type, String targetUrl, String style, int position, String page) {
    LOG.debug("pull item click " + id + " type " + type + " " + style + " " + position + " " + page);
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
    // The application context is not an activity, so the intent needs NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      MainApp.getAppContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      CoinBroadcaster.logException(e);
    }
  }
}
