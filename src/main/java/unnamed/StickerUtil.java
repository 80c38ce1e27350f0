package unnamed;

import android.content.Intent;

/**
 * Reads the extras of the skin and sticker broadcasts.
 */
public class StickerUtil {
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_TOTAL = "total";
  public static final String EXTRA_DOWNLOADED = "downloaded";
  public static final String EXTRA_CANCELLED = "cancelled";
  public static final String EXTRA_ERROR = "error";
  /** Extras of the skin notification. */
  public static final String EXTRA_SKIN_NAME = "skin_name";
  public static final String EXTRA_THEME_ID = "theme_id";

  public static String getSkinId(Intent intent) {
    return intent.getStringExtra(EXTRA_ID);
  }

  public static long getTotalSize(Intent intent) {
    return intent.getLongExtra(EXTRA_TOTAL, 0);
  }

  public static long getDownloadedSize(Intent intent) {
    return intent.getLongExtra(EXTRA_DOWNLOADED, 0);
  }

  public static boolean isCancelled(Intent intent) {
    return intent.getBooleanExtra(EXTRA_CANCELLED, false);
  }

  public static String getErrorMessage(Intent intent) {
    return intent.getStringExtra(EXTRA_ERROR);
  }

  public static String getSkinName(Intent intent) {
    return intent.getStringExtra(EXTRA_SKIN_NAME);
  }

  public static String getThemeId(Intent intent) {
    return intent.getStringExtra(EXTRA_THEME_ID);
  }
}
