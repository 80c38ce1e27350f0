package mobi.android.permissionsdk;

/**
 * Stand-in for the permission SDK's answer (the SDK is not served): one permission and whether
 * it is granted.
 */
public class Permission {
  private final String name;
  private final boolean granted;

  public Permission(String name, boolean granted) {
    this.name = name;
    this.granted = granted;
  }

  public String getName() {
    return name;
  }

  public boolean isGranted() {
    return granted;
  }
}
