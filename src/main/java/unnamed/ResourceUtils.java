/*
 * Releases a DictionaryResource; any other object, null included, is left alone.
 */
package unnamed;

public class ResourceUtils {
  public static void release(Object resource) {
    if (resource instanceof DictionaryResource) {
      ((DictionaryResource) resource).release();
    }
  }
}
