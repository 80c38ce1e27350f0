package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rendalia.ime.MainApp;

/**
 * When this app was first installed.
 */
public class InstallTimeUtil {
  /** In ms since the epoch; 0 when unknown. */
  public static long getFirstInstallTime() {
    Context context = MainApp.getAppContext();
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
}
