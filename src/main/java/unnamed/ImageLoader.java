/*
 * Wraps Glide to load a drawable resource, or a URL with a placeholder, into an ImageView.
 * Requests started from a fragment are kept in one shared RequestManager so that pauseRequests and
 * resumeRequests can hold or restart them; activity and context loads are not kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads drawables (GIFs play) and URL images into ImageViews through Glide. */
public class ImageLoader {
  private static final ImageLoader INSTANCE = new ImageLoader();

  /** The requests of the last fragment that loaded images; its scrolling pauses them. */
  private RequestManager fragmentRequests;

  public static ImageLoader getInstance() {
    return INSTANCE;
  }

  public void load(Context context, int drawableRes, ImageView view) {
    Glide.with(context).load(drawableRes).into(view);
  }

  public void loadImage(Fragment fragment, String url, int placeholderRes, ImageView view) {
    // Each fragment load replaces the kept manager, so pause and resume act on the latest fragment
    // only; until a fragment has loaded, both do nothing.
    fragmentRequests = Glide.with(fragment);
    fragmentRequests.load(url).placeholder(placeholderRes).into(view);
  }

  public void loadImage(Activity activity, String url, int placeholderRes, ImageView view) {
    Glide.with(activity).load(url).placeholder(placeholderRes).into(view);
  }

  public void pauseRequests() {
    if (fragmentRequests != null) {
      fragmentRequests.pauseRequests();
    }
  }

  public void resumeRequests() {
    if (fragmentRequests != null) {
      fragmentRequests.resumeRequests();
    }
  }
}
