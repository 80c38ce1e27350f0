package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's launcher icon: whether it is hidden, and who waits for it to be hidden. Once the
 * keyboard is enabled and selected, and the shortcut switch is on, update hides it (the home-screen
 * shortcut takes its place).
 */
public class ImeIconManager {
  public interface Listener {
    void onHidden();
  }

  public interface Callback {
    void onUpdated(boolean hidden);
  }

  private static final ImeIconManager INSTANCE = new ImeIconManager();
  private final List<Listener> listeners = new ArrayList<>();
  private View.OnClickListener clickListener;

  public static ImeIconManager getInstance() {
    return INSTANCE;
  }

  public boolean isHidden() {
    return FeatureFlags.getBoolean("ime_icon_hidden");
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void bindClickListener(Activity activity, View.OnClickListener listener) {
    clickListener = listener;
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
      FeatureFlags.putBoolean("ime_icon_hidden", true);
      for (Listener listener : new ArrayList<>(listeners)) {
        listener.onHidden();
      }
    }
    if (callback != null) {
      callback.onUpdated(isHidden());
    }
  }
}
