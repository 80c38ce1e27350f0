/*
 * Builds nineoldandroids animators for views without starting them. fadeTo and slide each return a
 * set that drives one float property on every given view at once over one shared duration.
 * parallel and chain combine animators into a set that plays them together or one after another.
 * callback makes a zero-length step whose end runs a Runnable, so inside a chain it fires once the
 * steps before it have ended. setRotation, setAlpha and cancel act on a view or animator directly,
 * with no animation.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/** Builds view animations. */
public class AnimUtil {
  public static void setRotation(View view, float degrees) {
    ViewHelper.setRotation(view, degrees);
  }

  public static void setAlpha(View view, float alpha) {
    ViewHelper.setAlpha(view, alpha);
  }

  public static void cancel(Animator animator) {
    animator.cancel();
  }

  /** The animators together, as one to start. */
  public static Animator parallel(Animator... animators) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    return set;
  }

  public static Animator chain(Animator... animators) {
    AnimatorSet set = new AnimatorSet();
    set.playSequentially(animators);
    return set;
  }

  /** Moves the views vertically to the translation. */
  public static Animator slide(int durationMs, float translation, View... views) {
    return toValue("translationY", durationMs, translation, views);
  }

  /** Fades the views to the alpha (0 fades out). */
  public static Animator fadeTo(int durationMs, float alpha, View... views) {
    return toValue("alpha", durationMs, alpha, views);
  }

  /** A zero-length step that runs the callback. */
  public static Animator callback(final Runnable runnable) {
    // A duration of 0 makes the step end right after it starts, so onAnimationEnd runs the
    // callback at its place in a sequence.
    ValueAnimator step = ValueAnimator.ofFloat(0f, 1f).setDuration(0);
    step.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        runnable.run();
      }
    });
    return step;
  }

  /**
   * Each view gets its own ObjectAnimator that runs from the view's current value to the same end
   * value. The set's setDuration then applies one duration to every child.
   */
  private static Animator toValue(String property, int durationMs, float value, View... views) {
    Animator[] animators = new Animator[views.length];
    for (int i = 0; i < views.length; i++) {
      animators[i] = ObjectAnimator.ofFloat(views[i], property, value);
    }
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    set.setDuration(durationMs);
    return set;
  }
}
