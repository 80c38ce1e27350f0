package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.MainApp;

/** Whether this app's keyboard is enabled in the system, and whether it is the one selected. */
public class ImeSetupState {

  public static boolean getEnableState() {
    Context context = MainApp.getAppContext();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
      if (info.getPackageName().equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  public static boolean getSelectState() {
    Context context = MainApp.getAppContext();
    return context.getPackageName().equals(DeviceInfo.getImePackage(context, DeviceInfo.getDefaultImeId(context)));
  }
}
