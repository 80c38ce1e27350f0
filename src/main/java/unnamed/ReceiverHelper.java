package unnamed;

import android.content.IntentFilter;

/** Builds intent filters for the app's broadcasts. */
public class ReceiverHelper {
  /** A filter for the actions; a null first action is left out. */
  public static IntentFilter buildFilter(String first, String... actions) {
    IntentFilter filter = new IntentFilter();
    if (first != null) {
      filter.addAction(first);
    }
    for (String action : actions) {
      filter.addAction(action);
    }
    return filter;
  }
}
