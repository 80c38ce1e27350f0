package unnamed;

/**
 * A classic skin from the server catalogue, wrapping an external skin package. localVersion is
 * the version of the skin file this device holds, 0 when none.
 */
public class SkinRecord {
  private String id;
  private String name;
  private String descImgUrlLarge;
  private int version;
  private SkinPackage pkg;
  transient int localVersion;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescImgUrlLarge() {
    return descImgUrlLarge;
  }

  public int getVersion() {
    return version;
  }

  public boolean isUpToDate() {
    return localVersion >= version;
  }

  public SkinPackage getSkinPackage() {
    return pkg;
  }
}
