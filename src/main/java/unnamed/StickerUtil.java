package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class StickerUtil {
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
}
