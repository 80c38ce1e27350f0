package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The keyboard's launcher icon: whether it is hidden, and who waits for it to be hidden. */
public class ImeIconManager {
  public interface Listener {
    void onHidden();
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
}
