package unnamed;

import android.content.Context;

/**
 * A component kept by the MainApp registry. The registry calls init with the application
 * context; components that take it as setContext override that instead.
 */
public interface AppComponent {
  default void init(Context context) {
    setContext(context);
  }

  default void setContext(Context context) {
  }

  String getName();
}
