package unnamed;

import java.util.List;

/** CollectionHelper.find under the name NoteManager uses. */
public class ListUtils {
  public interface KeySelector<T, K> extends CollectionHelper.KeyGetter<T, K> {
  }

  public static <T, K> T find(List<T> list, K key, KeySelector<T, K> selector) {
    return CollectionHelper.find(list, key, selector);
  }
}
