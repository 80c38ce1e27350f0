/*
 * A dialog that rocks its gift image between -10 and 10 degrees. Each swing takes 300 ms and
 * reverses, with no end until the animator is cancelled by dismissDialog or release.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.rendalia.ime.latin.R;

/**
 * 转盘礼物弹框: a pulsing gift while the gift's ad loads.
 */
public class GiftDialog extends Dialog {
  private ObjectAnimator animator;

  public GiftDialog(Context context, int themeRes) {
    super(context, themeRes);
    setContentView(R.layout.dialog_wheel_gift);
  }

  public void showDialog() {
    show();
    // The animator is built on the first show and then reused, so each later showDialog restarts
    // the same rocking.
    if (animator == null) {
      ImageView gift = (ImageView) findViewById(R.id.gift_image);
      animator = ObjectAnimator.ofFloat(gift, "rotation", -10f, 10f);
      animator.setDuration(300);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setRepeatMode(ValueAnimator.REVERSE);
    }
    animator.start();
  }

  public void dismissDialog() {
    if (animator != null) {
      animator.cancel();
    }
    dismiss();
  }

  /**
   * Stops and drops the animator without dismissing the dialog. A later showDialog builds a new
   * animator.
   */
  public void release() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }
}
