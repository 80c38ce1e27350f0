/*
 * Maps page names to their empty rows, held weakly, and sets each row from SkinManager's load
 * state. This happens once when the row is bound, and again on a retry if the load is then
 * running. Binding a second row under the same page name replaces the first.
 */
package unnamed;

import com.rendalia.ui.widget.EmptyLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each page's empty row in step with the skin catalogue's load, and reloads it when a retry
 * asks for it (flag "pull_skin").
 */
public class EmptyStateHelper {
  private static final EmptyStateHelper INSTANCE = new EmptyStateHelper();
  /**
   * Weak references let a page's layout be collected without an unbind. The map entries remain,
   * and cleared references are skipped.
   */
  private final Map<String, WeakReference<EmptyLayout>> layouts = new HashMap<>();

  public static EmptyStateHelper getInstance() {
    return INSTANCE;
  }

  public void bindEmptyLayout(String page, EmptyLayout layout) {
    layouts.put(page, new WeakReference<>(layout));
    int state = SkinManager.getInstance().getLoadState();
    // A running load shows loading and a failed load shows the error. Any other state, a finished
    // load included, shows empty.
    layout.setErrorType(state == SkinManager.LOAD_RUNNING ? EmptyLayout.STATE_LOADING
        : state == SkinManager.LOAD_FAILED ? EmptyLayout.STATE_ERROR : EmptyLayout.STATE_EMPTY);
  }

  public void showLoadingState() {
    // The flag is cleared before the reload, so one set flag causes at most one reload.
    if (FeatureFlags.getBoolean("pull_skin")) {
      FeatureFlags.putBoolean("pull_skin", false);
      SkinManager.getInstance().reload();
    }
    // Only a running load changes the rows here. Otherwise they keep whatever state they already
    // show.
    if (SkinManager.getInstance().getLoadState() == SkinManager.LOAD_RUNNING) {
      for (WeakReference<EmptyLayout> ref : layouts.values()) {
        if (ref.get() != null) {
          ref.get().setErrorType(EmptyLayout.STATE_LOADING);
        }
      }
    }
  }
}
