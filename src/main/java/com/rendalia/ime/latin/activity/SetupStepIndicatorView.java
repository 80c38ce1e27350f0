/*
 * Draws count dots in a centred row, white for position and grey for the others.
 * setIndicatorPosition changes them and triggers a redraw.
 */
package com.rendalia.ime.latin.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a step, the current one filled. */
public class SetupStepIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private int count;

    public SetupStepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorPosition(int position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot radius is a quarter of the height, and dot centres are four radii apart. For
        // example, height 40, width 400 and 3 dots give radius 10, gap 40 and dots at x 160, 200
        // and 240.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
