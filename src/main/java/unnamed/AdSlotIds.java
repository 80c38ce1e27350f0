package unnamed;

/**
 * The ad network placement ids: one row per app configuration, AD_INDEX picks the row, each
 * column is a placement. The ids are placeholders (12000 + column); no network serves them.
 */
public class AdSlotIds {
  public static int AD_INDEX = 0;
  public static String[][] adSlotTable = {row(12000)};

  private static String[] row(int base) {
    String[] ids = new String[58];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = String.valueOf(base + i);
    }
    return ids;
  }
}
