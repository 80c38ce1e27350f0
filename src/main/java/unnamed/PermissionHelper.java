package unnamed;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Asks for runtime permissions and hands the answer to a callback: at once when they are all
 * granted, else when the host passes the system's result to handlePermissionResult.
 */
public class PermissionHelper {
  private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();

  public interface PermissionCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);
  }

  public static void requestPermission(Fragment host, int requestCode, String[] permissions, PermissionCallback callback) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(host.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
        PENDING.put(requestCode, callback);
        host.requestPermissions(permissions, requestCode);
        return;
      }
    }
    callback.onGranted(requestCode);
  }

  public static void handlePermissionResult(Fragment host, int requestCode, String[] permissions, int[] results) {
    PermissionCallback callback = PENDING.get(requestCode);
    if (callback == null) {
      return;
    }
    PENDING.remove(requestCode);
    for (int result : results) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        callback.onDenied(requestCode);
        return;
      }
    }
    if (results.length > 0) {
      callback.onGranted(requestCode);
    } else {
      callback.onDenied(requestCode);
    }
  }
}
