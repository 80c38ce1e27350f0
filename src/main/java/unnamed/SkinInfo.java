package unnamed;

/**
 * A simple skin from the server catalogue: a picture the app downloads itself. localVersion is the
 * version of the downloaded file, 0 when none. Equal by id.
 */
public class SkinInfo {
  private String id;
  private String name;
  private String descImgUrl2;
  private long packageInfoLength;
  private int version;
  transient int localVersion;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescImgUrl2() {
    return descImgUrl2;
  }

  public long getPackageInfoLength() {
    return packageInfoLength;
  }

  public int getVersion() {
    return version;
  }

  public boolean isDownloaded() {
    return localVersion > 0;
  }

  public boolean isUpToDate() {
    return localVersion >= version;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SkinInfo && id != null && id.equals(((SkinInfo) o).id);
  }

  @Override
  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }
}
