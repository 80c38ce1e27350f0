/*
 * Reports whether the device has an active network that is connected or connecting. It looks up a
 * system service by a name built at run time and queries that service for its active NetworkInfo.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    /**
     * Each of the twelve characters comes from its own table entry by subtraction, integer
     * division or XOR with a per-position constant.
     */
    public static String getServiceKey() {
        char[] s = new char[12];
        s[0] = 142;
        s[1] = 193;
        s[2] = 179;
        s[3] = 246;
        s[4] = 127;
        s[5] = 148;
        s[6] = 160;
        s[7] = 148;
        s[8] = 219;
        s[9] = 148;
        s[10] = 207;
        s[11] = 175;
        char[] r = new char[12];
        r[0] = (char)(241 - s[0]);
        r[1] = (char)(21423 / s[1]);
        r[2] = (char)(289 - s[2]);
        r[3] = (char)(356 - s[3]);
        r[4] = (char)(12827 / s[4]);
        r[5] = (char)(247 - s[5]);
        r[6] = (char)(18560 / s[6]);
        r[7] = (char)(15540 / s[7]);
        r[8] = (char)(25842 / s[8]);
        r[9] = (char)(253 - s[9]);
        r[10] = (char)(s[10] ^ 0xBB);
        r[11] = (char)(296 - s[11]);
        return String.valueOf(r);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager;
        NetworkInfo info;
        // The cast requires the service registered under that name to be a ConnectivityManager. A
        // null result would fail on the next line with a NullPointerException.
        manager = (ConnectivityManager) context.getSystemService(NetworkChecker.getServiceKey());
        info = manager.getActiveNetworkInfo();
        // With no active network the answer is false rather than an exception.
        if (info == null)
            return false;
        return info.isConnectedOrConnecting();
    }
}
