package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher icon. Once the keyboard is enabled and selected, and the shortcut switch is
 * on, the icon is hidden (the home-screen shortcut takes its place) and the listeners are told.
 */
public class ImeIconManager {
  private static final String HIDDEN = "ime_icon_hidden";
  private static final ImeIconManager INSTANCE = new ImeIconManager();
  private final List<Listener> listeners = new ArrayList<>();

  public interface Listener {
    void onHidden();
  }

  public interface Callback {
    void onUpdated(boolean hidden);
  }

  public static ImeIconManager getInstance() {
    return INSTANCE;
  }

  public boolean isHidden() {
    return FeatureFlags.getBoolean(HIDDEN);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /** Hides the icon when its time has come; the callback, when given, gets the result. */
  public void update(Callback callback) {
    if (!isHidden() && FeatureSwitch.isShortcutEnabled()
        && ImeSetupState.getEnableState() && ImeSetupState.getSelectState()) {
      Context context = MainApp.getAppContext();
      PackageManager pm = context.getPackageManager();
      Intent launcher = pm.getLaunchIntentForPackage(context.getPackageName());
      if (launcher != null) {
        pm.setComponentEnabledSetting(launcher.getComponent(),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
      }
      FeatureFlags.putBoolean(HIDDEN, true);
      for (Listener listener : new ArrayList<>(listeners)) {
        listener.onHidden();
      }
    }
    if (callback != null) {
      callback.onUpdated(isHidden());
    }
  }
}
