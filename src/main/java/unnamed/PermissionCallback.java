package unnamed;

import mobi.android.permissionsdk.Permission;

/** Receives the permission SDK's answer to PermissionManager.requestPermissions. */
public interface PermissionCallback {
  void onResult(Permission[] permissions);
}
