/*
 * Null-safe string checks: emptiness, equality through TextUtils, and whether an id appears in a
 * comma-separated list.
 */
package unnamed;

import android.text.TextUtils;

/** Null-safe string helpers. */
public class StringUtils {
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNullOrEmpty(String s) {
    return isEmpty(s);
  }

  public static boolean equals(String a, String b) {
    return TextUtils.equals(a, b);
  }

  /** Whether the comma-separated list holds the id. */
  public static boolean containsId(String idList, String id) {
    if (isEmpty(idList) || isEmpty(id)) {
      return false;
    }
    // Items are trimmed before comparing, so containsId("12, 34", "34") is true; a null or empty
    // list or id is never a match.
    for (String item : idList.split(",")) {
      if (id.equals(item.trim())) {
        return true;
      }
    }
    return false;
  }
}
