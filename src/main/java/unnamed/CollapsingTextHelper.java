/*
 * Keeps one piece of text drawn between an expanded state and a collapsed state, each with its own
 * rectangle, gravity, size, color, shadow and typeface, and blends between them by a fraction from
 * 0 (expanded) to 1 (collapsed). Setters store a value and call recalculate, which does nothing
 * until the view has a nonzero size; it then computes the two end positions and the in-between
 * state for the stored fraction. setExpansionFraction only redoes the in-between step, and draw
 * paints whatever was last computed. Text is laid out at either the collapsed or the expanded
 * size, and in-between sizes are reached by scaling the canvas, or, on older platforms, a cached
 * bitmap.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.design.animation.AnimationUtils;
import android.support.v4.math.MathUtils;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

public final class CollapsingTextHelper {
    /**
     * Below API 18 scaled text is drawn from a pre-rendered bitmap of the expanded text rather
     * than with drawText.
     */
    private static final boolean USE_SCALING_TEXTURE = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    private static final boolean DEBUG_DRAW = false;
    private static final Paint DEBUG_PAINT = DEBUG_DRAW ? new Paint() : null;

    static {
        if (DEBUG_PAINT != null) {
            DEBUG_PAINT.setAntiAlias(true);
            DEBUG_PAINT.setColor(Color.MAGENTA);
        }
    }

    /**
     * Rectangles for the two end states; currentBounds holds the interpolated one for the current
     * fraction.
     */
    private final Rect collapsedBounds;
    private final Rect expandedBounds;
    private final RectF currentBounds;
    private final View view;
    private final TextPaint textPaint;
    private Typeface collapsedTypeface;
    private Typeface expandedTypeface;
    private Typeface currentTypeface;
    private ColorStateList collapsedTextColor;
    private ColorStateList expandedTextColor;
    private float expandedTextSize = 15.0F;
    private float collapsedTextSize = 15.0F;
    private int expandedGravity = Gravity.CENTER_VERTICAL;
    private int collapsedGravity = Gravity.CENTER_VERTICAL;
    /**
     * Baseline origins for each end state, measured from the ellipsized text; the current values
     * are interpolated between them.
     */
    private float expandedDrawY;
    private float collapsedDrawY;
    private float expandedDrawX;
    private float collapsedDrawX;
    private float currentDrawX;
    private float currentDrawY;
    private float currentTextSize;
    /**
     * Set when either rectangle changes, so the next layout pass re-ellipsizes even if the text
     * size is unchanged.
     */
    private boolean boundsChanged;
    /**
     * text is what the caller set; displayedText is its ellipsized form for the current width and
     * is what gets measured and drawn.
     */
    private CharSequence text;
    private CharSequence displayedText;
    private boolean isRtl;
    private boolean useTexture;
    /**
     * Bitmap of the text at the expanded size, rebuilt lazily and recycled whenever offsets or
     * text change.
     */
    private Bitmap expandedTitleTexture;
    private Paint texturePaint;
    /**
     * Font metrics captured when the bitmap was rendered, so drawing it does not depend on the
     * paint's later size.
     */
    private float textAscent;
    private float textDescent;
    /**
     * Canvas scale applied in draw: 1 at the collapsed or expanded size, otherwise the requested
     * size divided by the expanded size.
     */
    private float scale;
    /**
     * Drawable state used to pick colors; while null the lists' default colors are used.
     */
    private int[] state;
    /**
     * True only when both rectangles have positive width and height; draw paints nothing
     * otherwise.
     */
    private boolean canDraw;
    /**
     * Always kept within 0 to 1 by setExpansionFraction.
     */
    private float expansionFraction;
    private float collapsedShadowRadius;
    private float collapsedShadowDx;
    private float collapsedShadowDy;
    private int collapsedShadowColor;
    private float expandedShadowRadius;
    private float expandedShadowDx;
    private float expandedShadowDy;
    private int expandedShadowColor;
    private Interpolator textSizeInterpolator;
    private Interpolator positionInterpolator;

    public CollapsingTextHelper(View view) {
        this.view = view;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * The interpolator reshapes the fraction before sizes are blended; null means a straight
     * linear blend.
     */
    public void setTextSizeInterpolator(Interpolator interpolator) {
        this.textSizeInterpolator = interpolator;
        this.recalculate();
    }

    public void setPositionInterpolator(Interpolator interpolator) {
        this.positionInterpolator = interpolator;
        this.recalculate();
    }

    /**
     * Only a real change triggers a relayout, which keeps repeated calls cheap.
     */
    public void setExpandedTextSize(float textSize) {
        if (this.expandedTextSize != textSize) {
            this.expandedTextSize = textSize;
            this.recalculate();
        }
    }

    /**
     * Compared by reference, so an equal but distinct list still counts as a change.
     */
    public void setCollapsedTextColor(ColorStateList textColor) {
        if (this.collapsedTextColor != textColor) {
            this.collapsedTextColor = textColor;
            this.recalculate();
        }
    }

    public void setExpandedTextColor(ColorStateList textColor) {
        if (this.expandedTextColor != textColor) {
            this.expandedTextColor = textColor;
            this.recalculate();
        }
    }

    /**
     * Bounds changes do not relayout by themselves; a later recalculate picks them up through
     * boundsChanged.
     */
    public void setExpandedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.expandedBounds, left, top, right, bottom)) {
            this.expandedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.calculateCanDraw();
        }
    }

    public void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(this.collapsedBounds, left, top, right, bottom)) {
            this.collapsedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.calculateCanDraw();
        }
    }

    /**
     * Any empty rectangle, such as one still at 0,0,0,0 before layout, disables drawing.
     */
    void calculateCanDraw() {
        this.canDraw = this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0 && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0;
    }

    public void setExpandedGravity(int gravity) {
        if (this.expandedGravity != gravity) {
            this.expandedGravity = gravity;
            this.recalculate();
        }

    }

    public int getExpandedGravity() {
        return this.expandedGravity;
    }

    public void setCollapsedGravity(int gravity) {
        if (this.collapsedGravity != gravity) {
            this.collapsedGravity = gravity;
            this.recalculate();
        }

    }

    public int getCollapsedGravity() {
        return this.collapsedGravity;
    }

    /**
     * Color and size are replaced only when the appearance defines them, while the four shadow
     * values fall back to 0 when absent, so a second appearance wipes an earlier shadow. The
     * typeface is read only on API 16 and above.
     */
    public void setCollapsedTextAppearance(int resId) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.view.getContext(), resId, R.styleable.TextAppearance);
        if (attributes.hasValue(R.styleable.TextAppearance_android_textColor)) {
            this.collapsedTextColor = attributes.getColorStateList(R.styleable.TextAppearance_android_textColor);
        }

        if (attributes.hasValue(R.styleable.TextAppearance_android_textSize)) {
            this.collapsedTextSize = attributes.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, (int)this.collapsedTextSize);
        }

        this.collapsedShadowColor = attributes.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
        this.collapsedShadowDx = attributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.collapsedShadowDy = attributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.collapsedShadowRadius = attributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attributes.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.collapsedTypeface = this.loadTypefaceFromAppearance(resId);
        }

        this.recalculate();
    }

    public void setExpandedTextAppearance(int resId) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.view.getContext(), resId, R.styleable.TextAppearance);
        if (attributes.hasValue(R.styleable.TextAppearance_android_textColor)) {
            this.expandedTextColor = attributes.getColorStateList(R.styleable.TextAppearance_android_textColor);
        }

        if (attributes.hasValue(R.styleable.TextAppearance_android_textSize)) {
            this.expandedTextSize = attributes.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, (int)this.expandedTextSize);
        }

        this.expandedShadowColor = attributes.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
        this.expandedShadowDx = attributes.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.expandedShadowDy = attributes.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.expandedShadowRadius = attributes.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attributes.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.expandedTypeface = this.loadTypefaceFromAppearance(resId);
        }

        this.recalculate();
    }

    /**
     * Returns null when the appearance has no fontFamily; the finally block recycles the array on
     * that early return too.
     */
    private Typeface loadTypefaceFromAppearance(int appearanceResId) {
        TypedArray array = this.view.getContext().obtainStyledAttributes(appearanceResId, new int[]{android.R.attr.fontFamily});

        Typeface typeface;
        try {
            String family = array.getString(0);
            if (family == null) {
                return null;
            }

            typeface = Typeface.create(family, Typeface.NORMAL);
        } finally {
            array.recycle();
        }

        return typeface;
    }

    public void setExpandedTypeface(Typeface typeface) {
        if (this.typefaceDiffers(this.expandedTypeface, typeface)) {
            this.expandedTypeface = typeface;
            this.recalculate();
        }

    }

    public void setCollapsedTypeface(Typeface typeface) {
        if (this.typefaceDiffers(this.collapsedTypeface, typeface)) {
            this.collapsedTypeface = typeface;
            this.recalculate();
        }

    }

    /**
     * Unlike the single setters, this always relayouts, even when nothing changed.
     */
    public void setTypefaces(Typeface typeface) {
        this.collapsedTypeface = typeface;
        this.expandedTypeface = typeface;
        this.recalculate();
    }

    /**
     * A null stored typeface is reported as the default one.
     */
    public Typeface getExpandedTypeface() {
        return this.expandedTypeface != null ? this.expandedTypeface : Typeface.DEFAULT;
    }

    public Typeface getCollapsedTypeface() {
        return this.collapsedTypeface != null ? this.collapsedTypeface : Typeface.DEFAULT;
    }

    /**
     * Values are clamped first, so 1.5 becomes 1 and -0.2 becomes 0; a clamped value equal to the
     * stored one does nothing.
     */
    public void setExpansionFraction(float fraction) {
        fraction = MathUtils.clamp(fraction, 0.0F, 1.0F);
        if (fraction != this.expansionFraction) {
            this.expansionFraction = fraction;
            this.calculateCurrentOffsets();
        }

    }

    /**
     * Returns true, and relayouts, only when one of the color lists reacts to state; the state
     * array is kept either way.
     */
    public final boolean setState(int[] state) {
        this.state = state;
        if (this.isStateful()) {
            this.recalculate();
            return true;
        } else {
            return false;
        }
    }

    final boolean isStateful() {
        return this.collapsedTextColor != null && this.collapsedTextColor.isStateful() || this.expandedTextColor != null && this.expandedTextColor.isStateful();
    }

    public float getExpansionFraction() {
        return this.expansionFraction;
    }

    public float getCollapsedTextSize() {
        return this.collapsedTextSize;
    }

    private void calculateCurrentOffsets() {
        this.calculateOffsets(this.expansionFraction);
    }

    /**
     * Blends every visual property from its expanded value to its collapsed value. Position and
     * size use their own interpolators, while shadow values use a plain linear blend. Both color
     * lists are read without a null check, so they must be set before this runs. It ends by
     * scheduling a redraw on the next animation frame.
     */
    private void calculateOffsets(float fraction) {
        this.calculateCurrentBounds(fraction);
        this.currentDrawX = lerp(this.expandedDrawX, this.collapsedDrawX, fraction, this.positionInterpolator);
        this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
        this.setCurrentTextSize(lerp(this.expandedTextSize, this.collapsedTextSize, fraction, this.textSizeInterpolator));
        // Same list object for both states needs no blending.
        if (this.collapsedTextColor != this.expandedTextColor) {
            this.textPaint.setColor(blendColors(this.getCurrentExpandedTextColor(), this.getCurrentCollapsedTextColor(), fraction));
        } else {
            this.textPaint.setColor(this.getCurrentCollapsedTextColor());
        }

        this.textPaint.setShadowLayer(lerp(this.expandedShadowRadius, this.collapsedShadowRadius, fraction, null), lerp(this.expandedShadowDx, this.collapsedShadowDx, fraction, null), lerp(this.expandedShadowDy, this.collapsedShadowDy, fraction, null), blendColors(this.expandedShadowColor, this.collapsedShadowColor, fraction));
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    @ColorInt
    private int getCurrentExpandedTextColor() {
        // With a state but no matching entry, getColorForState falls back to 0, a fully
        // transparent color.
        return this.state != null ? this.expandedTextColor.getColorForState(this.state, 0) : this.expandedTextColor.getDefaultColor();
    }

    @ColorInt
    private int getCurrentCollapsedTextColor() {
        return this.state != null ? this.collapsedTextColor.getColorForState(this.state, 0) : this.collapsedTextColor.getDefaultColor();
    }

    /**
     * The text is measured twice, first at the collapsed size and then at the expanded size,
     * because gravity needs its width in each state. The size in use beforehand is saved and
     * restored at the end, and the old bitmap is dropped since its layout may be stale.
     */
    private void calculateBaseOffsets() {
        float currentTextSize = this.currentTextSize;
        this.calculateDisplayText(this.collapsedTextSize);
        float width = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0F;
        int collapsedAbsGravity = GravityCompat.getAbsoluteGravity(this.collapsedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        // For top gravity, the baseline sits at top minus ascent, so the ascent touches the top
        // edge.
        switch(collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.collapsedDrawY = (float)this.collapsedBounds.top - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                this.collapsedDrawY = (float)this.collapsedBounds.bottom;
                break;
            default:
                // Centers the glyph box: with ascent -20 and descent 5, the baseline sits (25 / 2)
                // - 5 = 7.5 below the center, so the text spans from center - 12.5 to center +
                // 12.5.
                this.collapsedDrawY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + (float)this.collapsedBounds.centerY();
        }

        // getAbsoluteGravity already turned start/end into left/right using isRtl, so only center
        // and right need cases, and anything else is left.
        switch(collapsedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                this.collapsedDrawX = (float)this.collapsedBounds.centerX() - width / 2.0F;
                break;
            case Gravity.RIGHT:
                this.collapsedDrawX = (float)this.collapsedBounds.right - width;
                break;
            default:
                this.collapsedDrawX = (float)this.collapsedBounds.left;
        }

        this.calculateDisplayText(this.expandedTextSize);
        float w = this.displayedText != null ? this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()) : 0.0F;
        int expandedAbsGravity = GravityCompat.getAbsoluteGravity(this.expandedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch(expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.expandedDrawY = (float)this.expandedBounds.top - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                this.expandedDrawY = (float)this.expandedBounds.bottom;
                break;
            default:
                this.expandedDrawY = (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + (float)this.expandedBounds.centerY();
        }

        switch(expandedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                this.expandedDrawX = (float)this.expandedBounds.centerX() - w / 2.0F;
                break;
            case Gravity.RIGHT:
                this.expandedDrawX = (float)this.expandedBounds.right - w;
                break;
            default:
                this.expandedDrawX = (float)this.expandedBounds.left;
        }

        this.clearTexture();
        this.setCurrentTextSize(currentTextSize);
    }

    /**
     * Left, right and bottom come from the rectangles, while top follows the blended baseline
     * origin.
     */
    private void calculateCurrentBounds(float fraction) {
        this.currentBounds.left = lerp((float)this.expandedBounds.left, (float)this.collapsedBounds.left, fraction, this.positionInterpolator);
        this.currentBounds.top = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
        this.currentBounds.right = lerp((float)this.expandedBounds.right, (float)this.collapsedBounds.right, fraction, this.positionInterpolator);
        this.currentBounds.bottom = lerp((float)this.expandedBounds.bottom, (float)this.collapsedBounds.bottom, fraction, this.positionInterpolator);
    }

    /**
     * The save and restore pair keeps the scale from leaking into the caller's later drawing.
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        if (this.displayedText != null && this.canDraw) {
            float x = this.currentDrawX;
            float y = this.currentDrawY;
            boolean drawTexture = this.useTexture && this.expandedTitleTexture != null;
            float ascent;
            float descent;
            if (drawTexture) {
                ascent = this.textAscent * this.scale;
                descent = this.textDescent * this.scale;
            } else {
                ascent = this.textPaint.ascent() * this.scale;
                descent = this.textPaint.descent() * this.scale;
            }

            // A bitmap is placed by its top-left corner, so the baseline is moved up by the
            // ascent, which is negative.
            if (drawTexture) {
                y += ascent;
            }

            if (this.scale != 1.0F) {
                // Scaling around the text origin keeps the start of the baseline fixed while the
                // glyphs shrink or grow.
                canvas.scale(this.scale, this.scale, x, y);
            }

            if (drawTexture) {
                canvas.drawBitmap(this.expandedTitleTexture, x, y, this.texturePaint);
            } else {
                canvas.drawText(this.displayedText, 0, this.displayedText.length(), x, y, this.textPaint);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * The first strongly directional character decides; text with none follows the view's layout
     * direction.
     */
    private boolean isRtlText(CharSequence text) {
        boolean defaultIsRtl = ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        TextDirectionHeuristicCompat textDirectionHeuristicCompat = defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        return textDirectionHeuristicCompat.isRtl(text, 0, text.length());
    }

    /**
     * A bitmap is used only on older platforms and only while the text is scaled; at scale 1 plain
     * drawText is used.
     */
    private void setCurrentTextSize(float textSize) {
        this.calculateDisplayText(textSize);
        this.useTexture = USE_SCALING_TEXTURE && this.scale != 1.0F;
        if (this.useTexture) {
            this.ensureExpandedTexture();
        }

        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Null-aware inequality: two nulls are equal, and null against a non-null typeface differs.
     */
    private boolean typefaceDiffers(Typeface typeface1, Typeface typeface2) {
        return typeface1 != null && !typeface1.equals(typeface2) || typeface1 == null && typeface2 != null;
    }

    /**
     * Picks the size the text is actually laid out at. A request near the collapsed size uses the
     * collapsed size and typeface at scale 1. Anything else uses the expanded size and typeface,
     * and the difference is made up by scale; with expanded 30 and collapsed 15, a request of 20
     * gives scale 20 / 30 ≈ 0.667. Does nothing while text is null.
     */
    private void calculateDisplayText(float textSize) {
        if (this.text != null) {
            float collapsedWidth = (float)this.collapsedBounds.width();
            float expandedWidth = (float)this.expandedBounds.width();
            boolean updateDrawText = false;
            float availableWidth;
            float newTextSize;
            if (isNearlyEqual(textSize, this.collapsedTextSize)) {
                newTextSize = this.collapsedTextSize;
                this.scale = 1.0F;
                if (this.typefaceDiffers(this.currentTypeface, this.collapsedTypeface)) {
                    this.currentTypeface = this.collapsedTypeface;
                    updateDrawText = true;
                }

                availableWidth = collapsedWidth;
            } else {
                newTextSize = this.expandedTextSize;
                if (this.typefaceDiffers(this.currentTypeface, this.expandedTypeface)) {
                    this.currentTypeface = this.expandedTypeface;
                    updateDrawText = true;
                }

                if (isNearlyEqual(textSize, this.expandedTextSize)) {
                    this.scale = 1.0F;
                } else {
                    this.scale = textSize / this.expandedTextSize;
                }

                // Limit the width so the text still fits once scaled down to the collapsed size
                float textSizeRatio = this.collapsedTextSize / this.expandedTextSize;
                // Example: expanded width 300, collapsed width 100, size ratio 0.5. Then 300 × 0.5
                // = 150 exceeds 100, so the width is min(100 / 0.5, 300) = 200, and text
                // ellipsized there is 100 wide once collapsed.
                availableWidth = expandedWidth * textSizeRatio > collapsedWidth ? Math.min(collapsedWidth / textSizeRatio, expandedWidth) : expandedWidth;
            }

            // With a zero width, such as before layout, the stored size and boundsChanged are left
            // alone so a later pass still relayouts.
            if (availableWidth > 0.0F) {
                updateDrawText = this.currentTextSize != newTextSize || this.boundsChanged || updateDrawText;
                this.currentTextSize = newTextSize;
                this.boundsChanged = false;
            }

            if (this.displayedText == null || updateDrawText) {
                this.textPaint.setTextSize(this.currentTextSize);
                this.textPaint.setTypeface(this.currentTypeface);
                // Linear text is turned on while scaling so glyph sizes change smoothly instead of
                // stepping with hinting.
                this.textPaint.setLinearText(this.scale != 1.0F);
                CharSequence title = TextUtils.ellipsize(this.text, this.textPaint, availableWidth, TextUtils.TruncateAt.END);
                // Direction is recomputed only when the visible text changes, since it depends
                // only on that text.
                if (!TextUtils.equals(title, this.displayedText)) {
                    this.displayedText = title;
                    this.isRtl = this.isRtlText(this.displayedText);
                }
            }
        }
    }

    /**
     * Builds the bitmap only when none exists, the expanded rectangle is non-empty and there is
     * visible text. Offsets are first computed at fraction 0 so the paint holds the expanded size,
     * typeface and color. The bitmap is exactly the text width by descent minus ascent, with the
     * baseline drawn at height minus descent; a zero width or height leaves no bitmap.
     */
    private void ensureExpandedTexture() {
        if (this.expandedTitleTexture == null && !this.expandedBounds.isEmpty() && !TextUtils.isEmpty(this.displayedText)) {
            this.calculateOffsets(0.0F);
            this.textAscent = this.textPaint.ascent();
            this.textDescent = this.textPaint.descent();
            int w = Math.round(this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()));
            int h = Math.round(this.textDescent - this.textAscent);
            if (w > 0 && h > 0) {
                this.expandedTitleTexture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas textureCanvas = new Canvas(this.expandedTitleTexture);
                textureCanvas.drawText(this.displayedText, 0, this.displayedText.length(), 0.0F, (float)h - this.textPaint.descent(), this.textPaint);
                if (this.texturePaint == null) {
                    // FILTER_BITMAP_FLAG smooths the bitmap when the canvas scales it.
                    this.texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                }

            }
        }
    }

    /**
     * Skipped while the view has no size; the next call after layout does the full work.
     */
    public void recalculate() {
        if (this.view.getHeight() > 0 && this.view.getWidth() > 0) {
            this.calculateBaseOffsets();
            this.calculateCurrentOffsets();
        }

    }

    /**
     * A null argument always passes this check, so setting null clears the cached text and bitmap
     * every time.
     */
    public void setText(CharSequence text) {
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            this.displayedText = null;
            this.clearTexture();
            this.recalculate();
        }

    }

    public CharSequence getText() {
        return this.text;
    }

    /**
     * The bitmap is recycled before the reference is dropped so its pixel memory is released.
     */
    private void clearTexture() {
        if (this.expandedTitleTexture != null) {
            this.expandedTitleTexture.recycle();
            this.expandedTitleTexture = null;
        }

    }

    /**
     * Sizes come from interpolation and float math, so an exact comparison would often miss the
     * end values.
     */
    private static boolean isNearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.001F;
    }

    public ColorStateList getCollapsedTextColor() {
        return this.collapsedTextColor;
    }

    /**
     * Blends each ARGB channel on its own and truncates toward zero: alpha 255 and 0 at ratio 0.25
     * give 191.25, stored as 191. Ratio 0 returns color1 and ratio 1 returns color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0F - ratio;
        float a = (float)Color.alpha(color1) * inverseRatio + (float)Color.alpha(color2) * ratio;
        float r = (float)Color.red(color1) * inverseRatio + (float)Color.red(color2) * ratio;
        float g = (float)Color.green(color1) * inverseRatio + (float)Color.green(color2) * ratio;
        float b = inverseRatio * (float)Color.blue(color1) + (float)Color.blue(color2) * ratio;
        return Color.argb((int)a, (int)r, (int)g, (int)b);
    }

    /**
     * The interpolator, when given, reshapes the fraction before the linear blend, so an ease
     * curve changes the timing but the end values stay those passed in.
     */
    private static float lerp(float startValue, float endValue, float fraction, Interpolator interpolator) {
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }

        return AnimationUtils.lerp(startValue, endValue, fraction);
    }

    private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }
}
