/*
 * Button that hides itself each time it is attached to a window and shows itself again two seconds
 * later.
 */
package com.rendalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 延时关闭按钮: shows itself only a while after the screen opens.
 */
public class DelayCloseButton extends TextView {
    private static final long DELAY = 2000;

    private final Runnable reveal = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };

    public DelayCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setVisibility(INVISIBLE);
        // The same runnable is reused, so removeCallbacks on detach cancels a pending reveal, and
        // reattaching starts the two-second wait again.
        postDelayed(reveal, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reveal);
        super.onDetachedFromWindow();
    }
}
