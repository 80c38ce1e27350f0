/*
 * Reads this app's package name and an installed package's version code; an unknown package throws
 * NameNotFoundException to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
}
