package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts what the user does on the skin page: scrolls and skins put to use.
 */
public class PageStatUtil {
  private static final Logger LOG = LoggerFactory.getLogger("PageStatUtil");
  private static int scrolls;
  private static int skinUses;

  /** A new page starts its counts from zero. */
  public static void clearPageState() {
    scrolls = 0;
    skinUses = 0;
  }

  public static void trackScroll() {
    scrolls++;
  }

  public static void trackSkinUse() {
    skinUses++;
    LOG.debug("skin page: scrolls " + scrolls + ", skins used " + skinUses);
  }
}
