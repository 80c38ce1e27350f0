/*
 * Thin wrappers over Toast.makeText, for text or a string resource, that return the toast unshown.
 * The caller must call show().
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Builds toasts; callers show them. */
public class ToastUtil {
  public static Toast makeText(Context context, CharSequence text, int duration) {
    return Toast.makeText(context, text, duration);
  }

  public static Toast make(Context context, int resId, int duration) {
    return Toast.makeText(context, resId, duration);
  }
}
