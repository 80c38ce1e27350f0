package unnamed;

import java.util.List;

/** List helpers used by the screens. */
public class JsonListParser {
  public static boolean isValidIndex(List<?> list, int index) {
    return list != null && index >= 0 && index < list.size();
  }

  public static <T> List<T> copyList(List<T> list) {
    return CollectionHelper.copy(list);
  }
}
