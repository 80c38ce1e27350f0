package unnamed;

import android.Manifest;

/**
 * The runtime permissions each feature asks for.
 */
public class PermissionRequestCodes {
  /** Taking a photo for a custom skin. */
  public static final String[] CAMERA = {Manifest.permission.CAMERA};
}
