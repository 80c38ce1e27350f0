package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the outside rounded-corner image view library (not served): an ImageView clipped
 * to rounded corners.
 */
public class RCImageView extends ImageView {
  private final Path clip = new Path();

  public RCImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = 12 * getResources().getDisplayMetrics().density;
    clip.reset();
    clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
    canvas.save();
    canvas.clipPath(clip);
    super.onDraw(canvas);
    canvas.restore();
  }
}
