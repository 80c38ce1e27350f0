/*
 * List utilities that treat a null list or collection as empty. copy and map always return a new
 * ArrayList, find and map walk the items through the caller's KeyGetter and Mapper, and size and
 * isValidIndex answer without touching a null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Null-safe list helpers. */
public class CollectionHelper {
  public interface KeyGetter<T, K> {
    K getKey(T item);
  }

  public interface Mapper<A, B> {
    B apply(A item);
  }

  public static <T> List<T> copy(List<T> list) {
    // The result is always a new list, so changes to the copy leave the source untouched.
    return list == null ? new ArrayList<T>() : new ArrayList<>(list);
  }

  public static boolean isValidIndex(List<?> list, int index) {
    return list != null && index >= 0 && index < list.size();
  }

  /** The first item whose key equals the given key, else null. */
  public static <T, K> T find(List<T> list, K key, KeyGetter<T, K> getter) {
    if (list != null) {
      for (T item : list) {
        K itemKey = getter.getKey(item);
        // Keys are compared with equals, and a null key matches an item whose key is null.
        if (itemKey == null ? key == null : itemKey.equals(key)) {
          return item;
        }
      }
    }
    return null;
  }

  public static int size(Collection<?> collection) {
    return collection == null ? 0 : collection.size();
  }

  public static <A, B> Collection<B> map(Collection<A> collection, Mapper<A, B> mapper) {
    List<B> result = new ArrayList<>();
    if (collection != null) {
      for (A item : collection) {
        result.add(mapper.apply(item));
      }
    }
    return result;
  }
}
