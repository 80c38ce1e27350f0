package unnamed;

/** A dictionary opened for the keyboard; released when it is replaced or removed. */
public interface DictionaryResource {
  void release();
}
