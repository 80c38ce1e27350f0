/*
 * Reports every package as not blocked: isPackageBlocked always returns false.
 */
package unnamed;

import android.content.pm.PackageInfo;

public class PackageChecker {

    public static boolean isPackageBlocked(PackageInfo info) {
        return false;
    }
}
