package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Registers receivers on the app's broadcast channel. */
public class ReceiverHelper {
  public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    DeviceInfo.registerReceiver(context, receiver, filter);
  }

  /** A filter for the actions; a null first action is left out. */
  public static IntentFilter buildFilter(String first, String... actions) {
    IntentFilter filter = new IntentFilter();
    if (first != null) {
      filter.addAction(first);
    }
    for (String action : actions) {
      filter.addAction(action);
    }
    return filter;
  }
}
