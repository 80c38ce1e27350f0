package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/** Whether this app's keyboard is in the system's list of enabled input methods. */
public class InputMethodUtil {
  public static boolean isEnabled(Context context, InputMethodManager imm) {
    if (imm == null) {
      return false;
    }
    for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
      if (context.getPackageName().equals(info.getPackageName())) {
        return true;
      }
    }
    return false;
  }
}
