package mobi.android.permissionsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Stand-in for the permission SDK's result entry (not served): one permission by name, answered
 * from what the device has granted this app.
 */
public class Permission {
  private final Context context;
  private final String name;

  public Permission(Context context, String name) {
    this.context = context;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isGranted() {
    return isGranted(context);
  }

  public boolean isGranted(Context ctx) {
    Context c = ctx != null ? ctx : context;
    if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)) {
      return Settings.canDrawOverlays(c);
    }
    return c.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
  }
}
