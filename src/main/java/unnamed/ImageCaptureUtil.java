/*
 * Builds an image-capture intent whose output is a content URI for the given file, taken from the
 * "<package>.fileprovider" authority. Read and write grants let the camera app write to it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds the camera intent that writes the photo to a given file.
 */
public class ImageCaptureUtil {
  public static Intent buildCaptureIntent(Context context, File out) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT,
        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", out));
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }
}
