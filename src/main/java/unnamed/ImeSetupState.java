package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.MainApp;

/** Whether this app's keyboard is enabled in the system, and whether it is the one selected. */
public class ImeSetupState {

  public static boolean getEnableState() {
    Context context = MainApp.getAppContext();
    return InputMethodUtil.isEnabled(context, (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
  }

  public static boolean getSelectState() {
    Context context = MainApp.getAppContext();
    return context.getPackageName().equals(DeviceInfo.getImePackage(context, DeviceInfo.getDefaultImeId(context)));
  }
}
