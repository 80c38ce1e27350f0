package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * A dictionary file (or header directory) for the keyboard's engine, which reads it from its path.
 * The engine is not part of this app: this keeps the path while the dictionary is in use.
 */
public class FileDictionary implements DictionaryResource {
  final String path;
  boolean released;

  public FileDictionary(String path, long offset, long length, boolean updatable, Locale locale, String type) {
    this.path = path;
  }

  public boolean isValid() {
    return !released && new File(path).canRead();
  }

  @Override
  public void release() {
    released = true;
  }
}
