package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the extras of the skin, sticker and dictionary broadcasts.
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

  /** The downloaded dictionaries, as the language manager lists them. */
  public static List<ThesaurusItem> toThesaurusItems(List<DictionaryInfo> dictionaries) {
    List<ThesaurusItem> items = new ArrayList<>();
    for (DictionaryInfo info : dictionaries) {
      if (info.isDownloaded()) {
        items.add(new ThesaurusItem(info));
      }
    }
    return items;
  }

  /** The dictionary (a locale such as en_US) a dictionary broadcast is about. */
  public static String parseLocale(Intent intent) {
    return intent.getStringExtra(ResourceDataHelper.EXTRA_ID);
  }

  /** The sticker packages of the list that are installed on the device. */
  public static List<String> filterInstalled(List<String> packages) {
    List<String> installed = new ArrayList<>();
    PackageManager pm = MainApp.getAppContext().getPackageManager();
    for (String pkg : packages) {
      try {
        pm.getPackageInfo(pkg, 0);
        installed.add(pkg);
      } catch (PackageManager.NameNotFoundException e) {
        // not installed
      }
    }
    return installed;
  }
}
