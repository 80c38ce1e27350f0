package unnamed;

/** One downloadable file of a resource: where it is served, its file name and its version. */
public class ResourceDescriptor {
  String url;
  String fileName;
  long version;

  public String getUrl() {
    return url;
  }

  public String getFileName() {
    return fileName;
  }

  public long getVersion() {
    return version;
  }
}
