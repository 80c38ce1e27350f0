/*
 * Asks for runtime permissions from a fragment or an activity and reports the answer to a
 * PermissionCallback. When every permission is already granted, onGranted runs at once and nothing
 * is asked. Otherwise the callback waits in PENDING under its request code until the host passes
 * the system's result to handlePermissionResult, which takes the callback out and reports on it
 * once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Asks for runtime permissions and hands the answer to a callback: at once when they are all
 * granted, else when the host passes the system's result to handlePermissionResult.
 */
public class PermissionHelper {
  /**
   * One callback per request code: a second request with the same code before the answer replaces
   * the first callback, which is then never called.
   */
  private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();

  public interface PermissionCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);
  }

  public static void requestPermission(Fragment host, int requestCode, String[] permissions, PermissionCallback callback) {
    if (mustAsk(host.getContext(), requestCode, permissions, callback)) {
      host.requestPermissions(permissions, requestCode);
    }
  }

  public static void requestPermission(Activity host, int requestCode, String[] permissions, PermissionCallback callback) {
    if (mustAsk(host, requestCode, permissions, callback)) {
      ActivityCompat.requestPermissions(host, permissions, requestCode);
    }
  }

  private static boolean mustAsk(Context context, int requestCode, String[] permissions, PermissionCallback callback) {
    // Stops at the first permission not yet granted; an empty array counts as all granted and
    // calls onGranted straight away.
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        PENDING.put(requestCode, callback);
        return true;
      }
    }
    callback.onGranted(requestCode);
    return false;
  }

  public static void handlePermissionResult(Fragment host, int requestCode, String[] permissions, int[] results) {
    handlePermissionResult(requestCode, results);
  }

  public static void handlePermissionResult(Activity host, int requestCode, String[] permissions, int[] results) {
    handlePermissionResult(requestCode, results);
  }

  private static void handlePermissionResult(int requestCode, int[] results) {
    PermissionCallback callback = PENDING.get(requestCode);
    // A result whose code has no waiting callback, or one already answered, is ignored.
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
    // An empty result array, which the system can send when the request is interrupted, counts as
    // denied; with results for two permissions, granted and denied, the loop above has already
    // reported denied.
    if (results.length > 0) {
      callback.onGranted(requestCode);
    } else {
      callback.onDenied(requestCode);
    }
  }
}
