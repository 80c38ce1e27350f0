/*
 * Android app component that hands out language-dependent typefaces, looks up string resources by
 * name and decodes drawable resources with optional recoloring. The typeface getters are
 * synchronized on the instance and each loads its font asset once, falling back to
 * Typeface.DEFAULT. The bitmap methods serialize on the lock object and always recolor a mutable
 * bitmap, either a freshly decoded one or a copy, so the source bitmap is never changed. Static
 * helpers supply the pixel loops and the color math, and pickContrastColor uses them to choose a
 * palette color that stands out against a background and a translucent overlay on it. zipCache
 * keeps up to ten ZipFile handles opened by key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.util.LruCache;
import android.util.SparseArray;

import com.rendalia.ime.MainApp;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceManager implements AppComponent {

    static final Logger LOG = LoggerFactory.getLogger("ResMgr");

    Context context;
    /**
     * Never holds entries; it serves only as the monitor for the bitmap methods.
     */
    final SparseArray<Object> lock = new SparseArray<Object>();
    /**
     * Every entry has size 1, so the capacity of 10 counts open ZipFiles, not bytes.
     */
    final LruCache<String, ZipFile> zipCache = new SimpleLruCache<String, ZipFile>(10) {
        @Override
        protected ZipFile createEntry(String key) {
            ZipFile zip = null;
            try {
                String zipPath = ZipFileUtils.getFilePath(key);
                LOG.debug("ZipFileCache create: " + key + " filePath:" + zipPath);
                zip = new ZipFile(zipPath);
            } catch (Exception e) {
                LOG.warn("ZipFileCache create failed: " + key, e);
            }
            return zip;
        }

        @Override
        protected int sizeOf(String key, ZipFile value) {
            return 1;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, ZipFile oldValue, ZipFile newValue) {
            LOG.debug("ZipFileCache entryRemoved: " + key);
            // Android's LruCache passes evicted=true only for removal to make room. Zips dropped
            // by remove or replaced by put are therefore not closed here.
            if (evicted && oldValue != null) {
                try {
                    oldValue.close();
                } catch (IOException e) {
                    LOG.warn("ZipFileCache close failed: " + key, e);
                }
            }
        }
    };

    public static ResourceManager getInstance() {
        return MainApp.getInstance().getComponent(ResourceManager.class);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "ResMgr";
    }

    Typeface lightTypeface;
    Typeface raaviTypeface;
    Typeface shrutiTypeface;

    public synchronized Typeface getTypeface() {
        // The locale is compared case-insensitively, so "pa" picks Raavi, "gu" picks Shruti and
        // any other locale gets Roboto Light.
        if (LanguageManager.getInstance().getCurrentLanguage().getLocale().equalsIgnoreCase("pa")) {
            return getRaaviTypeface();
        } else if (LanguageManager.getInstance().getCurrentLanguage().getLocale().equalsIgnoreCase("gu")) {
            return getShrutiTypeface();
        } else {
            if (lightTypeface != null) {
                return lightTypeface;
            }
            try {
                lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                // Storing DEFAULT means a failed asset load is not retried on later calls.
                lightTypeface = Typeface.DEFAULT;
            }
            return lightTypeface;
        }
    }

    public synchronized Typeface getRaaviTypeface() {
        if (raaviTypeface != null) {
            return raaviTypeface;
        }
        try {
            raaviTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/raavi.ttf");
        } catch (Exception e) {
            e.printStackTrace();
            raaviTypeface = Typeface.DEFAULT;
        }
        return raaviTypeface;
    }

    public synchronized Typeface getShrutiTypeface() {
        if (shrutiTypeface != null) {
            return shrutiTypeface;
        }
        try {
            shrutiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
        } catch (Exception e) {
            e.printStackTrace();
            shrutiTypeface = Typeface.DEFAULT;
        }
        return shrutiTypeface;
    }

    public int getStringId(String key) {
        try {
            // getIdentifier returns 0 for an unknown name, and any exception is also mapped to 0.
            return context.getResources().getIdentifier(key, "string", context.getPackageName());
        } catch(Exception ignore){
            return 0;
        }
    }

    public String getString(String key) {
        try {
            int i = getStringId(key);
            // A non-positive id means the key has no string resource, and the result is "".
            return i <= 0 ? "" : context.getString(i);
        } catch(Exception ignore){
            return "";
        }
    }

    public Bitmap decodeBitmap(int imgId, int fromColor, int toColor) {
        synchronized (lock) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A mutable decode lets replaceColor write pixels in place; the static helpers return
            // silently on immutable bitmaps.
            options.inMutable = true;
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imgId, options);
            if (bmp == null) {
                return null;
            }
            // Only the pair 0, 0 skips recoloring. fromColor 0 with a non-zero toColor replaces
            // every pixel whose RGB is black.
            if (fromColor != 0 || toColor != 0) {
                replaceColor(bmp, fromColor, toColor);
            }
            return bmp;
        }
    }

    public Bitmap decodeBitmap(int imgId, int imgTintColor) {
        synchronized (lock) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imgId, options);

            if (bmp == null) {
                return null;
            }
            if (imgTintColor != 0) {
                applyTint(bmp, imgTintColor);
            }
            return bmp;
        }
    }

    public Bitmap recolorBitmap(Bitmap bmpSrc, int fromColor, int toColor) {
        synchronized (lock) {
           
            if (bmpSrc == null) {
                return null;
            }
            // The mutable copy is the one recolored, so callers' bitmaps stay unchanged; a failed
            // copy yields null.
            Bitmap bmp = bmpSrc.copy(bmpSrc.getConfig(), true);
            if(bmp == null){
                return null;
            }
            if (fromColor != 0 || toColor != 0) {
                replaceColor(bmp, fromColor, toColor);
            }
            return bmp;
        }
    }

    public Bitmap tintBitmap(Bitmap bmpSrc, int imgTintColor) {
        synchronized (lock) {
            if (bmpSrc == null) {
                return null;
            }

            Bitmap bmp = bmpSrc.copy(bmpSrc.getConfig(), true);
            if(bmp == null || bmpSrc == null){
                return null;
            }
            if (imgTintColor != 0) {
                applyTint(bmp, imgTintColor);
            }
            return bmp;
        }
    }

    public BitmapDrawable getBitmapDrawable(int imgId, int fromColor, int toColor) {
        try {
            // Any Throwable, including an out-of-memory error during decode, is turned into a null
            // result.
            return new BitmapDrawable(context.getResources(), decodeBitmap(imgId, fromColor, toColor));
        }
        catch (Throwable ignored) {return null;}
    }

    public BitmapDrawable getBitmapDrawable(int imgId, int imgTintColor) {
        try {
            return new BitmapDrawable(context.getResources(), decodeBitmap(imgId, imgTintColor));
        }
        catch (Throwable ignored) {return null;}
    }

    public BitmapDrawable getBitmapDrawable(Bitmap bitmap, int fromColor, int toColor) {
        try {
            return new BitmapDrawable(context.getResources(), recolorBitmap(bitmap, fromColor, toColor));
        }
        catch (Throwable ignored) {return null;}
    }

    /**
     * Matches on RGB only and keeps each pixel's own alpha; the alpha bytes of fromColor and
     * toColor are ignored. For example, with from 0xFFFF0000 and to 0x8000FF00, the pixel
     * 0x40FF0000 becomes 0x4000FF00.
     */
    public static void replaceColor(Bitmap bitmap, int fromColor, int toColor) {
        if (!bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }
        final int fromColorRGB = getRgbPart(fromColor);
        final int toColorRGB = getRgbPart(toColor);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int size = width * height;
        final int[] pixel = new int[size];
        bitmap.getPixels(pixel, 0, width, 0, 0, width, height);

        for (int i = 0; i < size; i++) {
            int color = pixel[i];
            final int colorRGB = getRgbPart(color);
            final int colorAlpha = getAlphaPart(color);
            if (colorRGB == fromColorRGB) {
                pixel[i] = toColorRGB | colorAlpha;
                continue;
            }
        }

        bitmap.setPixels(pixel, 0, width, 0, 0, width, height);
    }

    /**
     * Every pixel with non-zero RGB takes the tint's RGB and keeps its own alpha, so 0x80123456
     * with tint 0xFFFFFFFF becomes 0x80FFFFFF. Pixels with RGB 0, whether black or fully
     * transparent 0x00000000, are left alone.
     */
    public static void applyTint(Bitmap bitmap, int tintColor) {
        if (!bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }
        final int tintColorRGB = getRgbPart(tintColor);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int size = width * height;
        final int[] pixel = new int[size];
        bitmap.getPixels(pixel, 0, width, 0, 0, width, height);

        for (int i = 0; i < size; i++) {
            int color = pixel[i];
            final int colorRGB = getRgbPart(color);
            final int colorAlpha = getAlphaPart(color);
            if (colorRGB == 0) {
                continue;
            }
            pixel[i] = tintColorRGB | colorAlpha;
        }

        bitmap.setPixels(pixel, 0, width, 0, 0, width, height);
    }

    public static int getRgbPart(int color) {
        return color & 0x00FFFFFF;
    }

    public static int getAlphaPart(int color) {
        return color & 0xFF000000;
    }

    /**
     * Sum of the absolute per-channel (ARGB) differences of two colors.
     */
    public static int colorDistance(int colorA, int colorB) {
        // The result ranges from 0 to 1020; e.g. opaque black against opaque white gives 765.
        return Math.abs(Color.alpha(colorA) - Color.alpha(colorB))
                + Math.abs(Color.red(colorA) - Color.red(colorB))
                + Math.abs(Color.green(colorA) - Color.green(colorB))
                + Math.abs(Color.blue(colorA) - Color.blue(colorB));
    }

    public static int blendColors(int backgroundColor, int foregroundColor) {
        int aA = Color.alpha(backgroundColor);
        int rA = Color.red(backgroundColor);
        int gA = Color.green(backgroundColor);
        int bA = Color.blue(backgroundColor);
        int aB = Color.alpha(foregroundColor);
        int rB = Color.red(foregroundColor);
        int gB = Color.green(foregroundColor);
        int bB = Color.blue(foregroundColor);

        float a1 = (float) aA / 255;
        float a2 = (float) aB / 255;
        // Source-over compositing: the foreground alpha plus the share of the background not
        // covered. For example, background 0xFFFFFFFF under foreground 0x80000000 gives aOut = 1
        // and about 127 per channel. When both alphas are 0, aOut is 0 and every channel is 0.
        float aOut = a2 + (a1 * (1 - a2));

        float r = (aOut > 0 ? (a1 * (1 - a2) / aOut) : 0) * rA + (aOut > 0 ? a2 / aOut : 0) * rB;
        float g = (aOut > 0 ? (a1 * (1 - a2) / aOut) : 0) * gA + (aOut > 0 ? a2 / aOut : 0) * gB;
        float b = (aOut > 0 ? (a1 * (1 - a2) / aOut) : 0) * bA + (aOut > 0 ? a2 / aOut : 0) * bB;

        return Color.argb((int) (aOut * 255) & 0xFF, (int) r & 0xFF, (int) g & 0xFF, (int) b & 0xFF);
    }

    /**
     * Returns the first palette entry whose distance from both the original background and the
     * blended color reaches both thresholds, i.e. the larger of the two. If none qualifies, it
     * returns the entry with the largest summed distance, keeping the earliest on ties because the
     * test is strict. An empty palette returns originBackground.
     */
    public static int pickContrastColor(int originBackground, int overlayForeground, int minDistance, int superMinDistance, int ... palette) {
        int blendColor = blendColors(originBackground, overlayForeground);
        for (int i : palette) {
            if (colorDistance(originBackground, i) >= minDistance && colorDistance(blendColor, i) >= minDistance
                    && colorDistance(originBackground, i) >= superMinDistance && colorDistance(blendColor, i) >= superMinDistance) {
                return i;
            }
        }
        Integer maxColor = null;
        for (Integer i : palette) {
            if (maxColor == null
                    || colorDistance(originBackground, maxColor) + colorDistance(blendColor, maxColor)
                    < colorDistance(originBackground, i) + colorDistance(blendColor, i)) {
                maxColor = i;
            }
        }
        return maxColor != null ? maxColor : originBackground;
    }

    /**
     * Unlike decodeBitmap, this takes no lock, applies no recoloring and may return null.
     */
    public Bitmap decodeRawBitmap(int imgId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeResource(context.getResources(), imgId, options);
    }

    public Drawable getDrawable(int imgId, int imgTintColor) {
        try {
            Drawable drawable;
            Bitmap bitmap = decodeRawBitmap(imgId);
            // Nine-patch resources keep their chunk and stay untinted, with an empty padding Rect.
            // A null bitmap throws here and ends in the null result below.
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
                drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
            } else {
                bitmap = tintBitmap(bitmap, imgTintColor);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            return drawable;
        }
        catch (Throwable ignored) {return null;}
    }
}
