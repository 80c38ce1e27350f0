package unnamed;

/**
 * The package of a classic skin: an external skin app the keyboard loads its look from.
 */
public class SkinPackage {
  private String packageName;

  public String getPackageName() {
    return packageName;
  }
}
