/*
 * Draws a bitmap as a rounded rectangle. A clamped BitmapShader paints the shape, and each bounds
 * change rebuilds the inset rectangle and a matrix that stretches the bitmap onto it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedDrawableUtil {

    /** A bitmap drawn into its bounds, inset by the margin, with rounded corners. */
    public static class RoundedDrawable extends Drawable {
        private final Bitmap bitmap;
        private final float cornerRadius;
        private final int margin;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.bitmap = bitmap;
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Insets every side by margin; with bounds 0,0,100,100 and margin 10, the picture
            // fills 10,10,90,90.
            rect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
            Matrix matrix = new Matrix();
            // FILL scales width and height separately, so a 200x100 bitmap in an 80x80 rectangle
            // is squeezed, not cropped. Until bounds are set the rectangle is empty and draw
            // paints nothing.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
            paint.getShader().setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
