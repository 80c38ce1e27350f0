package unnamed;

/** What the app reports to the server about a resource. */
public enum ResourceStatus {
  DOWNLOADED
}
