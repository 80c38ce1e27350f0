package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sticker package manager. It keeps the ids whose download may start without a tap (a gift, a
 * guide or a push); leaving the unlock screen turns that off.
 */
public class StickerDownloadManager {
  private static final StickerDownloadManager INSTANCE = new StickerDownloadManager();
  private final Set<String> autoDownloadIds = new HashSet<>();

  public static StickerDownloadManager getInstance() {
    return INSTANCE;
  }

  public void setDownloadEnabled(boolean enabled, String id) {
    if (enabled) {
      autoDownloadIds.add(id);
    } else {
      autoDownloadIds.remove(id);
    }
  }

  /** The sticker packages queued to download. */
  public List<String> getDownloadingList() {
    return new ArrayList<>(autoDownloadIds);
  }
}
