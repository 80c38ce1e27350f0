package unnamed;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;

/**
 * Sizes of the keyboard as it shows on this device.
 */
public class KeyboardMetrics {
  private static final KeyboardMetrics INSTANCE = new KeyboardMetrics();

  public static KeyboardMetrics getInstance() {
    return INSTANCE;
  }

  /** The keyboard preview's height in pixels: the height a skin picture is cropped to. */
  public int getPreviewHeight() {
    return MainApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.keyboard_preview_height);
  }
}
