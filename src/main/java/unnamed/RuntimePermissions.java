package unnamed;

import android.Manifest;

/**
 * The runtime permissions each feature asks for.
 */
public class RuntimePermissions {
  /** Taking a photo for a custom skin. */
  public static final String[] CAMERA = {Manifest.permission.CAMERA};

  /** Keeping skins and stickers on the device, asked from the main screen. */
  public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
