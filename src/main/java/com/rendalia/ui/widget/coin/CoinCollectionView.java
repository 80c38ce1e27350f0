/*
 * Draws eight coins on a ring and pulls them into the centre of the view. playAnimation runs a 1.2
 * second animator from 0 to 1, stores each value as progress and redraws. onDraw places the coins
 * at a radius that shrinks as progress grows. Running animators are kept in a static list shared
 * by all instances, so releaseAll can cancel them from anywhere.
 */
package com.rendalia.ui.widget.coin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币收集动画: a ring of coins that flies together into the centre.
 */
public class CoinCollectionView extends View {
    private static final int COIN_COUNT = 8;
    private static final long DURATION = 1200;
    /**
     * Shared across instances: each animator adds itself when it starts and its end listener
     * removes it.
     */
    private static final List<ValueAnimator> RUNNING = new ArrayList<>();

    /**
     * onDraw draws nothing until playAnimation sets this.
     */
    public boolean animating = false;
    private Animator.AnimatorListener animatorListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CoinCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 193, 7));
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void playAnimation() {
        animating = true;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RUNNING.remove(animator);
            }
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        RUNNING.add(animator);
        animator.start();
    }

    /**
     * Stops every coin animation that is still running.
     */
    public static void releaseAll() {
        // Iterates a copy because cancel ends each animator, and its end listener removes it from
        // RUNNING while the loop is still running.
        for (ValueAnimator animator : new ArrayList<>(RUNNING)) {
            animator.cancel();
        }
        RUNNING.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200 by 100 view gives cx 100 and cy 50, so the ring starts at radius 50, is
        // at 25 when progress is 0.5 and closes at the centre when progress is 1; each coin's
        // radius is 5.
        float distance = Math.min(cx, cy) * (1 - progress);
        float coinRadius = Math.min(cx, cy) / 10;
        for (int i = 0; i < COIN_COUNT; i++) {
            // The coins are spaced evenly, 45 degrees apart for eight coins.
            double angle = 2 * Math.PI * i / COIN_COUNT;
            canvas.drawCircle(cx + (float) (distance * Math.cos(angle)),
                    cy + (float) (distance * Math.sin(angle)), coinRadius, paint);
        }
    }
}
