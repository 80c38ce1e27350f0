package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

/** Broadcasts, toasts and error logging used by the coin and store screens. */
public class CoinBroadcaster {
  private static final String TAG = "CoinBroadcaster";

  public static void sendBroadcast(Context context, Handler handler, Bundle extras, String action) {
    BroadcastHelper.send(context, handler, extras, action);
  }

  public static void show(Context context, String text) {
    ToastUtil.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  /** A short toast for up to 2 s, else a long one. */
  public static void showToast(Context context, String text, int durationMs) {
    ToastUtil.makeText(context, text, durationMs <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
  }

  public static void logException(Throwable e) {
    Log.e(TAG, "error", e);
  }
}
