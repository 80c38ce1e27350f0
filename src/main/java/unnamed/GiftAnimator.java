/*
 * Shows the gift image in a dialog that cannot be cancelled and scales it from 20% to full size
 * over SHOW_DURATION. The caller closes it with dismiss and can use getShowDuration to time that
 * call.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.rendalia.ime.latin.R;

/**
 * 礼物动画: the gift won (theme or sticker) grows in over the wheel for a fixed time.
 */
public class GiftAnimator {
  private static final long SHOW_DURATION = 1500;
  private final Activity activity;
  private Dialog dialog;

  public GiftAnimator(Activity activity) {
    this.activity = activity;
  }

  public void show(int prize) {
    // A finishing activity can no longer show a dialog, so nothing is shown.
    if (activity.isFinishing()) {
      return;
    }
    ImageView gift = new ImageView(activity);
    gift.setImageResource(R.drawable.ic_gif);
    dialog = new Dialog(activity, R.style.wheelGiftDialog);
    dialog.setContentView(gift);
    dialog.setCancelable(false);
    dialog.show();
    ObjectAnimator.ofPropertyValuesHolder(gift,
        PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1f),
        PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1f)).setDuration(SHOW_DURATION).start();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // The dialog is cleared even when it was not showing, so calling dismiss again does nothing.
    dialog = null;
  }

  public long getShowDuration() {
    return SHOW_DURATION;
  }
}
