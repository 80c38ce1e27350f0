package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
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

  /**
   * The SDK's request for its special permissions: it opens the usage access settings and answers
   * with what the device grants now, usage access and drawing over other apps.
   */
  public void requestPermissions(Activity activity, PermissionCallback callback) {
    try {
      activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    } catch (Exception e) {
      // No settings page to open: the answer is the current state.
    }
    callback.onResult(new Permission[] {
        new Permission(Manifest.permission.PACKAGE_USAGE_STATS, OverlayPermissionUtil.hasAppUsagePermission(activity)),
        new Permission(Manifest.permission.SYSTEM_ALERT_WINDOW, OverlayPermissionUtil.hasOverlayPermission(activity))});
  }
}
