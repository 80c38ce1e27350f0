/*
 * Image view that replaces any bitmap it is given, directly or inside a BitmapDrawable, as image
 * or background, with a RoundedDrawableUtil.RoundedDrawable built from half the bitmap's width and
 * 0; other drawables pass through unchanged.
 */
package com.rendalia.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import unnamed.RoundedDrawableUtil;

/**
 * 圆形图像 View
 */
class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored and the current image stays; super.setImageDrawable is called
        // directly so the wrapped drawable does not go through this class's override again.
        if (bm != null) {
            super.setImageDrawable(new RoundedDrawableUtil.RoundedDrawable(bm, bm.getWidth() / 2, 0));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            super.setImageDrawable(new RoundedDrawableUtil.RoundedDrawable(bitmap, bitmap.getWidth() / 2, 0));
        } else {
            super.setImageDrawable(drawable);        // 降级处理
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            super.setBackgroundDrawable(new RoundedDrawableUtil.RoundedDrawable(bitmap, bitmap.getWidth() / 2, 0));
        } else {
            super.setBackgroundDrawable(background); // 降级处理
        }
    }

    /**
     * NewApi lint is suppressed for View.setBackground, which needs API 16; setBackgroundDrawable
     * wraps the same way for older levels.
     */
    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            super.setBackground(new RoundedDrawableUtil.RoundedDrawable(bitmap, bitmap.getWidth() / 2, 0));
        } else {
            super.setBackground(background);       // 降级处理
        }
    }
}
