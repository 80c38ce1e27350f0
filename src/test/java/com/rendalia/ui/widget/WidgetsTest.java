/*
 * Robolectric tests for custom widgets and helpers, run with native graphics so drawn pixels can
 * be read. They cover the prize wheel, spark progress bar, list divider, collapsing title, rounded
 * image, subtype preference row, and the resource manager's typefaces and bitmap recolouring.
 * draw() measures and lays out a view at an exact size and renders it to a bitmap, and idle()
 * moves the main looper clock so animations advance. Most checks read single pixels or the painted
 * bounding box that painted() computes. The EnabledSubtypes shadow is applied to the subtype test
 * alone.
 */
package com.rendalia.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.rendalia.ime.latin.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.CollapsingTextHelper;
import unnamed.DividerItemDecoration;
import unnamed.InputMethodSubtypePreference;
import unnamed.ResourceManager;
import unnamed.SparkController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measuring with EXACTLY specs and laying out at the origin gives the view its size before
     * drawing; without them it would stay 0x0 and draw nothing.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle(long millis) {
        // Advances the looper clock by the given time, running due messages and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void wheelSpinsToTheChosenSlotAndReportsIt() {
        RotateLayoutView wheel = new RotateLayoutView(context);
        wheel.setImageIds(Collections.nCopies(8, R.drawable.ic_go));
        // got[0] holds the last reported position, starting at -1 before any spin ends, and got[1]
        // counts clicks.
        final int[] got = {-1, 0};
        wheel.setOnPositionListener(position -> got[0] = position);
        wheel.setOnClickListener(() -> got[1]++);
        Bitmap drawn = draw(wheel, 600, 600);
        wheel.spinToPosition(5);
        // Three seconds lets the spin animation settle and report its position.
        idle(3000);
        assertEquals(5, got[0]);
        wheel.spinToPosition(2);
        idle(3000);
        assertEquals(2, got[0]);
        long now = SystemClock.uptimeMillis();
        // Two downs, one at the centre (300,300) and one near the top edge (300,40), together
        // produce a single click.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 40, 0));
        assertEquals(1, got[1]);
        // Reads the bitmap drawn before the spins at a point 20 px below the centre.
        assertEquals(Color.rgb(243, 157, 0), drawn.getPixel(300, 320));
    }

    @Test
    public void sparkBarMovesToItsProgress() {
        SparkProgressBar bar = new SparkProgressBar(context, null);
        SparkController controller = new SparkController(null);
        bar.setSparkController(controller);
        Bitmap bitmap = draw(bar, 200, 100);
        bar.triggerAnimation();
        bar.setProgressAnimated(60);
        // Forty frames at 16 ms each is 640 ms; each frame is also drawn, so the bar's drawing
        // runs alongside the animation.
        for (int i = 0; i < 40; i++) {
            bar.draw(new Canvas(bitmap));
            idle(16);
        }
        assertEquals(60, controller.getProgress());
        // At 60% of a 200 px bar the fill ends near x=120, so x=100 shows the fill colour and
        // x=150 the track colour.
        assertEquals(bitmap.getPixel(100, 50), context.getColor(R.color.spark_fill_bg));
        assertEquals(bitmap.getPixel(150, 50), controller.trackColor);
    }

    @Test
    public void sparkBarReachesItsTargetWithoutSparksAndStaysFullOnceFinished() {
        SparkProgressBar bar = new SparkProgressBar(context, null);
        SparkController controller = new SparkController(null);
        bar.setSparkController(controller);
        // No frames are drawn here, yet progress still reaches 60 within a second of looper time.
        bar.setProgressAnimated(60);
        idle(1000);
        assertEquals(60, controller.getProgress());
        bar.setProgressAnimated(90);
        // finish() after a target of 90 ends at 100, not 90.
        bar.finish();
        idle(1000);
        assertEquals(100, controller.getProgress());
    }

    @Test
    public void dividerIsDrawnBetweenRows() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Each row is fixed at 20 px high.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL_LIST);
        divider.setDividerResource(R.drawable.ic_go);
        list.addItemDecoration(divider);
        Bitmap bitmap = draw(list, 100, 400);
        // The second row starts at 110, not 20, so the divider adds 90 px below the first row;
        // (50,10) falls in the blank first row and (50,90) in the divider band.
        assertEquals(110, list.getChildAt(1).getTop());
        assertEquals(0, bitmap.getPixel(50, 10));
        assertEquals(Color.rgb(243, 157, 0), bitmap.getPixel(50, 90));
    }

    /**
     * Returns the smallest rectangle around every non-transparent pixel, or null when nothing is
     * painted.
     */
    private static Rect painted(Bitmap bitmap) {
        Rect rect = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    rect = rect == null ? new Rect(x, y, x + 1, y + 1) : rect;
                    rect.union(x, y);
                }
            }
        }
        return rect;
    }

    @Test
    public void collapsingTitleIsDrawnBetweenItsBounds() {
        View host = new View(context);
        CollapsingTextHelper title = new CollapsingTextHelper(host);
        // Both colours are the same so only position and size change between states.
        title.setExpandedTextColor(ColorStateList.valueOf(Color.BLACK));
        title.setCollapsedTextColor(ColorStateList.valueOf(Color.BLACK));
        host.layout(0, 0, 300, 200);
        title.setExpandedBounds(0, 100, 300, 200);
        title.setCollapsedBounds(0, 0, 300, 50);
        title.setExpandedTextSize(40);
        title.setText("Title");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        title.draw(new Canvas(bitmap));
        // Before any expansion fraction is set, the title is drawn inside the expanded bounds, the
        // lower half.
        assertTrue(new Rect(0, 100, 300, 200).contains(painted(bitmap)));
        bitmap.eraseColor(0);
        // A fraction of 1 moves the title fully into the collapsed bounds at the top.
        title.setExpansionFraction(1);
        title.draw(new Canvas(bitmap));
        assertTrue(new Rect(0, 0, 300, 50).contains(painted(bitmap)));
        // The collapsed title takes the collapsed typeface, here a wider one.
        int plainWidth = painted(bitmap).width();
        title.setCollapsedTypeface(Typeface.MONOSPACE);
        bitmap.eraseColor(0);
        title.draw(new Canvas(bitmap));
        assertTrue(painted(bitmap).width() > plainWidth);
    }

    @Test
    public void roundedImageIsDrawnRound() {
        RoundedImageView image = new RoundedImageView(context);
        // Size 100 matches the view and 1000 is ten times larger; in both cases the centre must be
        // red and the corner pixel (3,3) clear, so the picture is clipped round.
        for (int size : new int[] {100, 1000}) {
            // The first picture comes before layout, the second after it.
            Bitmap red = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            image.setImageBitmap(red);
            Bitmap bitmap = draw(image, 100, 100);
            assertEquals(Color.RED, bitmap.getPixel(50, 50));
            assertEquals(0, bitmap.getPixel(3, 3));
        }
    }

    /** Robolectric's InputMethodManager lists no enabled subtypes; a device lists them all here. */
    @Implements(InputMethodManager.class)
    public static class EnabledSubtypes extends ShadowInputMethodManager {
        /**
         * Returns every subtype the info declares, whatever the implicit flag says.
         */
        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo ime, boolean implicit) {
            List<InputMethodSubtype> list = new ArrayList<>();
            for (int i = 0; i < ime.getSubtypeCount(); i++) {
                list.add(ime.getSubtypeAt(i));
            }
            return list;
        }
    }

    /**
     * Registers one input method with the given number of subtypes, the first en_US and the rest
     * fr, with ids from 1 up. Returns whether the preference added a row to the screen.
     */
    private boolean attachSubtypeRow(PreferenceScreen screen, int subtypes) {
        InputMethodSubtype[] list = new InputMethodSubtype[subtypes];
        for (int i = 0; i < subtypes; i++) {
            list[i] = new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(i == 0 ? "en_US" : "fr").setSubtypeId(i + 1).build();
        }
        InputMethodInfo ime = new InputMethodInfo(new InputMethodInfo(context.getPackageName(), "Ime", "Ime", null), Arrays.asList(list));
        shadowOf(context.getSystemService(InputMethodManager.class)).setInputMethodInfoList(Collections.singletonList(ime));
        return new InputMethodSubtypePreference().attachToScreen(context, screen);
    }

    @Test
    @Config(shadows = EnabledSubtypes.class)
    public void subtypeRowIsAddedOnlyForSeveralSubtypes() {
        // PreferenceManager's constructor is not public, so it is called by reflection.
        PreferenceManager manager = ReflectionHelpers.callConstructor(PreferenceManager.class, ClassParameter.from(Context.class, context));
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        // The same screen is reused: one subtype adds no row, and two add exactly one, whose
        // summary joins the subtype names with ", ".
        assertFalse(attachSubtypeRow(screen, 1));
        assertEquals(0, screen.getPreferenceCount());
        assertTrue(attachSubtypeRow(screen, 2));
        assertEquals(1, screen.getPreferenceCount());
        assertTrue(screen.getPreference(0).getSummary().toString().contains(", "));
    }

    @Test
    public void resourceManagerPicksTheLanguagesTypefaceAndRecolours() {
        ResourceManager resources = ResourceManager.getInstance();
        Locale old = Locale.getDefault();
        try {
            // Under the "pa" locale, getTypeface returns the same instance as getRaaviTypeface;
            // under US it returns a different one that is not the default.
            Locale.setDefault(new Locale("pa"));
            Typeface punjabi = resources.getTypeface();
            Locale.setDefault(Locale.US);
            Typeface latin = resources.getTypeface();
            assertSame(punjabi, resources.getRaaviTypeface());
            assertNotSame(Typeface.DEFAULT, latin);
            assertNotSame(punjabi, latin);
        } finally {
            // The default locale is restored even if an assert fails, so later tests keep their
            // locale.
            Locale.setDefault(old);
        }
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        // One half-transparent red pixel and one opaque black pixel.
        bitmap.setPixel(0, 0, 0x80FF0000);
        bitmap.setPixel(1, 0, Color.BLACK);
        Bitmap recoloured = resources.recolorBitmap(bitmap, Color.RED, Color.BLUE);
        // Red becomes blue with its 0x80 alpha kept, and black, which is not the source colour, is
        // left as it is.
        assertEquals(0x800000FF, recoloured.getPixel(0, 0));
        assertEquals(Color.BLACK, recoloured.getPixel(1, 0));
        Bitmap tinted = resources.tintBitmap(bitmap, Color.GREEN);
        // Tinting gives the red pixel green while keeping its alpha, and leaves black unchanged.
        assertEquals(0x8000FF00, tinted.getPixel(0, 0));
        assertEquals(Color.BLACK, tinted.getPixel(1, 0));
        // The source bitmap still holds its original pixel after both calls.
        assertEquals(0x80FF0000, bitmap.getPixel(0, 0));
    }
}
