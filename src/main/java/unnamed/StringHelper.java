package unnamed;

/** Same helpers as StringUtils, under the name DictionaryManager uses. */
public class StringHelper {
  public static boolean isEmpty(String s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isEqual(String a, String b) {
    return StringUtils.equals(a, b);
  }
}
