package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

/** Sends in-app broadcasts on the channel DeviceInfo registers receivers with. */
public class BroadcastHelper {
  /** Sends the action with the extras, posted on the handler when there is one. */
  public static void send(Context context, Handler handler, Bundle extras, String action) {
    final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
    final Intent intent = new Intent(action);
    if (extras != null) {
      intent.putExtras(extras);
    }
    if (handler == null) {
      manager.sendBroadcast(intent);
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        manager.sendBroadcast(intent);
      }
    });
  }
}
