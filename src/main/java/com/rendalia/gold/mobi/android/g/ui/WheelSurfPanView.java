/*
 * Draws a prize wheel of mTypeNum equal slots. Each slot has a colour cycling through mColors, an
 * optional label and an optional icon, all inside an optional ring image; in type 2 a single main
 * image replaces the slots. Settings come from layout attributes in the constructor or from the
 * setters, which only store values. applyConfig decodes the images and requests a redraw, so it is
 * called after changing settings. stopWheel animates the view's rotation so the chosen slot ends
 * at the top, then reports that slot to the rotate listener.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.rendalia.ime.latin.R;

import java.util.List;

import unnamed.WheelRotateListener;

/**
 * 转盘盘面: draws the slots (colour, text, icon) around an optional ring image and turns so
 * that the chosen slot stops under the arrow at the top.
 */
public class WheelSurfPanView extends View {
    private WheelSurfView parent;
    private WheelRotateListener rotateListener;
    private Integer[] mColors = {Color.rgb(255, 160, 0), Color.rgb(216, 67, 21)};
    private String[] mDescriptions = new String[0];
    private List<Bitmap> mIcons;
    private Integer mRingImgRes = 0;
    private Integer mMainImgRes = 0;
    /**
     * mMinTimes is the number of full turns before stopping and mVarTime the milliseconds per
     * turn, so the defaults give a 2400 ms spin.
     */
    private int mMinTimes = 3;
    private int mVarTime = 800;
    private int mTextColor = Color.WHITE;
    private float mTextSize;
    // 1: slots drawn in colours; 2: the main image is the whole pan
    private int mType = 1;
    private int mTypeNum = 6;
    private Bitmap ringBitmap;
    private Bitmap mainBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public WheelSurfPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text size is 14 scaled pixels converted to pixels, so it follows the user's
        // font scale.
        mTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelSurfView);
            mRingImgRes = a.getResourceId(R.styleable.wheelSurfView_huanImg, 0);
            mMainImgRes = a.getResourceId(R.styleable.wheelSurfView_mainImg, 0);
            mTypeNum = a.getInt(R.styleable.wheelSurfView_typenum, mTypeNum);
            a.recycle();
        }
        // Decodes any ring or main image named in the layout attributes and requests a first draw.
        applyConfig();
    }

    public void setParent(WheelSurfView parent) {
        this.parent = parent;
    }

    public void setRotateListener(WheelRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setColors(Integer[] colors) {
        mColors = colors;
    }

    public void setDescriptions(String[] descriptions) {
        mDescriptions = descriptions;
    }

    public void setRingImgRes(Integer ringImgRes) {
        mRingImgRes = ringImgRes;
    }

    public void setIcons(List<Bitmap> icons) {
        mIcons = icons;
    }

    public void setMainImgRes(Integer mainImgRes) {
        mMainImgRes = mainImgRes;
    }

    public void setMinTimes(int minTimes) {
        mMinTimes = minTimes;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setVarTime(int varTime) {
        mVarTime = varTime;
    }

    public void setTypeNum(int typeNum) {
        mTypeNum = typeNum;
    }

    /**
     * Loads the images named by the settings and redraws.
     */
    public void applyConfig() {
        ringBitmap = mRingImgRes != 0 ? BitmapFactory.decodeResource(getResources(), mRingImgRes) : null;
        mainBitmap = mMainImgRes != 0 ? BitmapFactory.decodeResource(getResources(), mMainImgRes) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        if (ringBitmap != null) {
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawBitmap(ringBitmap, null, rect, null);
            // The ring takes the full radius and the slots are drawn inside it at 85%. For
            // example, a 400 px square view gives a ring radius of 200 and a slot radius of 170.
            r *= 0.85f;
        }
        rect.set(cx - r, cy - r, cx + r, cy + r);
        if (mType == 2 && mainBitmap != null) {
            canvas.drawBitmap(mainBitmap, null, rect, null);
            return;
        }
        // Slot i is centred i sweeps clockwise from the top.
        float sweep = 360f / mTypeNum;
        for (int i = 0; i < mTypeNum; i++) {
            // Colours repeat when there are fewer colours than slots, so with the two defaults the
            // slots alternate.
            paint.setColor(mColors[i % mColors.length]);
            // Arc angles start at 3 o'clock, so -90 points up and subtracting half a sweep centres
            // the slot there. With 6 slots, slot 0 spans -120 to -60 degrees and slot 1 spans -60
            // to 0.
            canvas.drawArc(rect, -90 - sweep / 2 + i * sweep, sweep, true, paint);
        }
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mTypeNum; i++) {
            // Slots past the end of mDescriptions get no label, and slots past the end of mIcons
            // get no icon.
            if (i < mDescriptions.length) {
                canvas.save();
                // Rotating the canvas about the centre lets each label be drawn upright at the
                // same spot, three quarters of the radius above the centre. restore undoes the
                // turn before the next slot.
                canvas.rotate(i * sweep, cx, cy);
                canvas.drawText(mDescriptions[i], cx, cy - r * 0.75f, paint);
                canvas.restore();
            }
            if (mIcons != null && i < mIcons.size()) {
                double angle = Math.toRadians(i * sweep);
                // Icons sit at 45% of the radius along the slot's centre line. x uses sin and y
                // uses minus cos because angles start at the top and run clockwise. Each icon is a
                // square a quarter of the radius wide.
                float ix = cx + (float) (r * 0.45 * Math.sin(angle));
                float iy = cy - (float) (r * 0.45 * Math.cos(angle));
                canvas.drawBitmap(mIcons.get(i), null, new RectF(ix - r / 8, iy - r / 8, ix + r / 8, iy + r / 8), null);
            }
        }
    }

    /**
     * Turns at least mMinTimes rounds, slowing down, and stops with the given slot at the top.
     */
    public void stopWheel(final int position) {
        float sweep = 360f / mTypeNum;
        // Slot i, centred at i*sweep clockwise, reaches the top after turning 360 - i*sweep; the
        // modulo keeps slot 0 at 0. Example: 6 slots, position 2 and 3 turns give 1080 + 240 =
        // 1320 degrees.
        float to = mMinTimes * 360 + (360 - position * sweep) % 360;
        // Starting from the current rotation modulo 360 keeps the start within one turn, so the
        // angle does not grow with each spin while the wheel's pose stays the same.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", getRotation() % 360, to);
        // The duration grows with the number of turns, and the decelerating interpolator makes the
        // wheel slow toward the end.
        animator.setDuration((long) mMinTimes * mVarTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener gets the same position that was asked for, and only once the
                // animation ends.
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(position);
                }
            }
        });
        animator.start();
    }
}
