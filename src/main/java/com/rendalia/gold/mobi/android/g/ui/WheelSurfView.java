/*
 * Shows a prize wheel as a WheelSurfPanView filling the layout, with a pointer ImageView centered
 * over it. setConfig copies a WheelConfig's set fields into the pan view. stopWheel passes the
 * chosen result to the pan view and also halts the pointer's pulsing scale animation, which
 * startArrowAnimation begins. A click on the pointer goes to the WheelRotateListener, and
 * setRotateListener hands that same listener to the pan view. onMeasure sizes the view and its
 * children to a square whose side is the measured width, and on the first pass it sizes the
 * pointer to a fixed share of that width once layout has run.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendalia.ime.latin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelRotateListener;

/**
 * 游戏盘块区类
 */
public class WheelSurfView extends RelativeLayout {
    public static final String TAG = "WheelSurfView";

    /**
     * Builder-style holder whose setters return the same instance. setConfig forwards a field only
     * when it is non-null or non-zero, so a field left at zero or null keeps the pan view's
     * current value.
     */
    public static final class WheelConfig {
        private int type = 0;
        private int minTimes = 0;
        private int typeNum = 0;
        private int varTime = 0;
        private String[] descriptions;
        private List<Bitmap> bitmaps;
        private Integer[] colors;
        private Integer mainImgRes = 0;
        private Integer unusedImgRes = 0;
        private Integer ringImgRes = 0;
        private float textSize = 0.0f;
        private int textColor = 0;
        private int spinCount = 1;

        public final WheelConfig setType(int type) {
            this.type = type;
            return this;
        }

        public final WheelConfig setTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }


        public final WheelConfig setMinTimes(int minTimes) {
            this.minTimes = minTimes;
            return this;
        }

        public final WheelConfig setVarTime(int varTime) {
            this.varTime = varTime;
            return this;
        }

        public final WheelConfig setDescriptions(String[] descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public final WheelConfig setBitmaps(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            return this;
        }

        public final WheelConfig setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        /**
         * Returns this same object rather than a copy, so later setter calls still change a config
         * that was already built.
         */
        public final WheelConfig build() {
            return this;
        }
    }

    private ImageView arrowView;
    private WheelSurfPanView panView;
    /**
     * Stays null when the view is built without attributes, and is 0 when the pointerImg attribute
     * is absent; init treats both cases alike.
     */
    private Integer arrowResId;
    private Context context;
    /**
     * One-shot flag, so the pointer-sizing layout listener is registered only on the first measure
     * pass.
     */
    private boolean needsArrowLayout = true;

    /**
     * panView is created in init, so this is safe to call any time after construction. The stored
     * copy is what the pointer click handler reads.
     */
    public void setRotateListener(WheelRotateListener rotateListener) {
        panView.setRotateListener(rotateListener);
        this.rotateListener = rotateListener;
    }

    private WheelRotateListener rotateListener;

    public WheelSurfView(Context context) {
        super(context);

        init(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a =
                    getContext().obtainStyledAttributes(attrs,
                            R.styleable.wheelSurfView);
            try {
                arrowResId =
                        a.getResourceId(R.styleable.wheelSurfView_pointerImg,
                                0);

            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading the resource
                // id throws.
                a.recycle();
            }

        }

        panView = new WheelSurfPanView(this.context, attrs);
        panView.setParent(this);

        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        panView.setLayoutParams(params);
        // The pan view is added before the pointer, so the pointer, as the later child, is drawn
        // on top of the wheel.
        addView(panView);


        arrowView = new ImageView(this.context);
        // Falls back to the bundled arrow drawable when no custom pointer resource was given.
        if (arrowResId == null || arrowResId == 0) {
            arrowView.setImageResource(R.drawable.wheel_view_arrow_icon);
        } else {
            arrowView.setImageResource(arrowResId);
        }
        LayoutParams arrowParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrowView.setLayoutParams(arrowParams);
        addView(arrowView);

        arrowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    // Does nothing until a listener is set, so clicks before setRotateListener are
                    // dropped.
                    rotateListener.onWheelClick((ImageView) v);
                }

            }
        });
    }

    private AnimatorSet animatorSet;

    /**
     * Each call cancels the earlier set before it builds a new one, so stopWheel cancels the one
     * running.
     */
    public void startArrowAnimation() {
        if (arrowView != null) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            // Both axes scale between 0.9 and 1.1 and reverse on each repeat. With the 800 ms
            // duration, one grow-and-shrink cycle takes 1.6 s, and because the repeat is infinite
            // only a cancel stops it.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(arrowView, "scaleX", 0.9f, 1.1f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(arrowView, "scaleY", 0.9f, 1.1f);

            objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator1.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
            animatorSet.setDuration(800);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Only set fields are pushed to the pan view, and applyConfig is called after all of them, so
     * it sees the complete set of values.
     */
    public void setConfig(WheelConfig config) {
        if (config.colors != null) {
            panView.setColors(config.colors);
        }
        if (config.descriptions != null) {
            panView.setDescriptions(config.descriptions);
        }
        if (config.ringImgRes != 0) {
            panView.setRingImgRes(config.ringImgRes);
        }
        if (config.bitmaps != null) {
            panView.setIcons(config.bitmaps);
        }
        if (config.mainImgRes != 0) {
            panView.setMainImgRes(config.mainImgRes);
        }
        if (config.minTimes != 0) {
            panView.setMinTimes(config.minTimes);
        }
        if (config.textColor != 0) {
            panView.setTextColor(config.textColor);
        }
        if (config.textSize != 0) {
            panView.setTextSize(config.textSize);
        }
        if (config.type != 0) {
            panView.setType(config.type);
        }
        if (config.varTime != 0) {
            panView.setVarTime(config.varTime);
        }
        if (config.typeNum != 0) {
            panView.setTypeNum(config.typeNum);
        }

        panView.applyConfig();
    }

    /**
     * The pan view is told the result before the pointer animation is cancelled.
     */
    public void stopWheel(int luckyNumber) {
        if (panView != null) {
            panView.stopWheel(luckyNumber);
        }

        if (arrowView != null && animatorSet != null) {
            animatorSet.cancel();
            // Cancelling an ObjectAnimator leaves the property at its last animated value, so the
            // scale is reset to 1 by hand to put the pointer back at its normal size.
            arrowView.setScaleY(1);
            arrowView.setScaleX(1);
            arrowView.clearAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // getDefaultSize with a default of 0 takes the spec's size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED.
        widthMeasureSpec =
                getDefaultSize(0, widthMeasureSpec);
        heightMeasureSpec =
                getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // Width is used for both child specs, so the final size is square: for example, 1080 wide
        // gives 1080 by 1080, whatever height the parent offered.
        final int measureSpec =
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
        if (needsArrowLayout) {
            // The flag is cleared before the listener is added, so later measure passes never
            // register a second listener.
            needsArrowLayout = !needsArrowLayout;
            arrowView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself so it runs only on the first global
                            // layout, once the pointer has its intrinsic measured size.
                            arrowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            float width = arrowView.getMeasuredWidth();
                            float height = arrowView.getMeasuredHeight();

                            // measuredWidth is the value captured on the first measure. For
                            // example, a width of 1000 with a 100 by 150 arrow gives 170 by 255,
                            // keeping the arrow's aspect ratio.
                            int realWidth = (int) (measuredWidth * 0.17);
                            int realHeight = (int) (measuredWidth * 0.17 * height / width);

                            ViewGroup.LayoutParams lp = arrowView.getLayoutParams();
                            lp.width = realWidth;
                            lp.height = realHeight;

                            // With the numbers above, the bottom padding is (255 - 170) / 2 = 42.
                            // An arrow wider than it is tall gives a negative value.
                            int padding = (realHeight - realWidth) / 2;
                            arrowView.setPadding(0, 0, 0, padding);
                            arrowView.setLayoutParams(lp);
                        }
                    });
        }

        super.onMeasure(measureSpec, measureSpec);
    }

    /**
     * Rotates icon i by i * 360 / n degrees so that each one faces its slice; four icons turn by
     * 0, 90, 180 and 270. An empty list skips the loop and returns an empty list.
     */
    public static List<Bitmap> createRotatedBitmaps(List<Bitmap> bitmaps) {
        float degree = (float) (360.0 / bitmaps.size());

        List<Bitmap> rotatedBitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap oldBitmap = bitmaps.get(i);
            int oldBmpWidth = oldBitmap.getWidth();
            int oldBmpHeight = oldBitmap.getHeight();

            Matrix matrix = new Matrix();
            // A scale of 1 by 1 is the identity, so only the rotation changes the bitmap.
            matrix.postScale(1, 1);
            matrix.postRotate(i * degree);
            // At angles that are not multiples of 90 the new bitmap takes the rotated bounding
            // box, so it comes out larger than the source.
            Bitmap rotatedBitmap =
                    Bitmap.createBitmap(oldBitmap, 0, 0, oldBmpWidth, oldBmpHeight, matrix, true);
            rotatedBitmaps.add(rotatedBitmap);
        }
        return rotatedBitmaps;
    }
}
