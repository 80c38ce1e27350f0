/*
 * Shows the shared short error toast, built from the error_toast string through ToastUtil.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.rendalia.ime.latin.R;

/** Shows the app's common toasts. */
public class ToastUtils {
  public static void showErrorToast(Context context) {
    ToastUtil.make(context, R.string.error_toast, Toast.LENGTH_SHORT).show();
  }
}
