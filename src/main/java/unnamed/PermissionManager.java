package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import mobi.android.permissionsdk.Permission;

/**
 * The app's door to the permission SDK.
 */
public class PermissionManager {
  private static final PermissionManager INSTANCE = new PermissionManager();

  public static PermissionManager getInstance() {
    return INSTANCE;
  }

  public Permission checkPermission(Context context, String name) {
    return new Permission(name, ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED);
  }
}
