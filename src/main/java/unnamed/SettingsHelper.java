package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.rendalia.ime.latin.R;

/** Tells the user what to switch on in a system settings page the app just opened. */
public class SettingsHelper {
  public static final int NOTIFICATION_ACCESS = 1;

  public static void apply(Activity activity, int type) {
    if (type == NOTIFICATION_ACCESS) {
      ToastUtil.make(activity, R.string.notification_access_hint, Toast.LENGTH_LONG).show();
    }
  }
}
