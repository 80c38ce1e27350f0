/*
 * Reads package records from the PackageManager and turns them into strings: install and update
 * times as yyyyMMdd dates, the version code through DeviceInfo, and the MD5 hex of the first
 * signing certificate through CryptoUtils. getPackageInfo turns an unknown package into null, and
 * the date and signature methods then return an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Package facts as text: install and update dates, version code, signing certificate. */
public class AppInfoUtils {
    /**
     * A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
     * Locale.US keeps the digits ASCII, and the device time zone decides the day, so a time late
     * in the UTC day can format as the next date east of UTC.
     */
    private static String formatDate(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Empty when the package info can't be read. */
    public static String getFirstInstallDate(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
        return info == null ? "" : formatDate(info.firstInstallTime);
    }

    public static String getLastUpdateDate(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName(), 0);
        return info == null ? "" : formatDate(info.lastUpdateTime);
    }

    public static String formatCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(DeviceInfo.getPackageVersion(context));
    }

    /** The hex MD5 of the first signing certificate; empty when there is none. */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        // GET_SIGNATURES is needed, or info.signatures is not filled in.
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        // Only the first certificate is hashed, so a package with several signers is identified by
        // the first one the platform lists.
        return signatures == null || signatures.length == 0 ? "" : CryptoUtils.md5Hex(signatures[0].toByteArray());
    }
}
