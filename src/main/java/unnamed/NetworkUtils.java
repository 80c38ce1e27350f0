package unnamed;

import android.content.Context;

/** Network state, through the app's existing check. */
public class NetworkUtils {
  public static boolean isNetworkAvailable(Context context) {
    return NetworkChecker.isNetworkConnected(context);
  }

  public static boolean isConnected(Context context) {
    return NetworkChecker.isNetworkConnected(context);
  }
}
