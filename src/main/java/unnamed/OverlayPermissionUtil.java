package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.rendalia.ime.latin.activity.MainActivity;
import com.rendalia.service.NotificationMonitorService;

/**
 * The main screen's special permissions: notification access, usage access and drawing over other
 * apps. A prompt is shown at most once per ALERT_PERMISSION_TIME_INTERVAL.
 */
public class OverlayPermissionUtil {

  public interface Callback {
    void onGranted();

    void onDenied();
  }

  public static boolean hasOverlayPermission(Activity activity) {
    return Settings.canDrawOverlays(activity);
  }

  public static boolean hasAppUsagePermission(Context context) {
    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
        == AppOpsManager.MODE_ALLOWED;
  }

  public static boolean hasNotificationPermission(Context context) {
    return NotificationMonitorService.isEnabled(context);
  }

  /**
   * Opens the notification access settings: granted once the page opens, handed to the main
   * thread's queue so that it comes after the resume it was asked from; denied when it cannot.
   */
  public static void requestNotificationAccess(Activity activity, Callback callback) {
    try {
      activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    } catch (Exception e) {
      callback.onDenied();
      return;
    }
    new Handler(Looper.getMainLooper()).post(callback::onGranted);
  }

  public static boolean needsPermissionCheck() {
    long last = FeatureFlags.getLong(MainActivity.ALERT_PERMISSION_TIME_KEY);
    return System.currentTimeMillis() - last >= MainActivity.ALERT_PERMISSION_TIME_INTERVAL;
  }

  public static void markPermissionShown() {
    FeatureFlags.putLong(MainActivity.ALERT_PERMISSION_TIME_KEY, System.currentTimeMillis());
  }
}
