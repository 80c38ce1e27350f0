/*
 * Robolectric tests for the daily prize wheel and its coin result page. spinFor forces one prize
 * by writing a huge weight for it into the feature-switch preferences. It then builds the wheel,
 * draws it, taps its centre and returns the next activity started, and the tests check which
 * result page opens and how gold and spin count change. The coin-page tests cover the immediate
 * credit, tripling after a rewarded ad, the jump to the earn tab, paying once across recreation,
 * and stopping the pulse animation. Gold is not reset between spins in one test, so balances add
 * up.
 */
package com.rendalia.ime.latin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.WheelRewardVideoResultActivity;
import com.rendalia.ui.activity.WheelStickerSkinResultActivity;
import com.rendalia.ui.widget.RotateLayoutView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdSdk;
import unnamed.AdSlotIds;
import unnamed.FeatureSwitch;
import unnamed.GoldPrefs;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    AdSdk.getInstance().reset();
  }

  @Test
  public void spinHandsOnThePickedPrize() {
    // coins: the result page with 500
    Intent next = spinFor("wheel_coins_weight", null);
    assertEquals(WheelCoinResultActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(500, next.getIntExtra("wheel_coin_result_num", 0));
    // Starting from untouched preferences, one spin leaves 99 chances.
    assertEquals(99, GoldPrefs.getWheelChances(app));

    // theme: the gift page
    next = spinFor("wheel_theme_weight", null);
    assertEquals(WheelStickerSkinResultActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("wheel_skin_type", next.getStringExtra("gift_type"));

    // reward video: 1000 after a rewarded ad
    next = spinFor("wheel_reward_video_weight", slot(37));
    assertEquals(WheelRewardVideoResultActivity.class.getName(), next.getComponent().getClassName());
    // The balance goes from 0 to 1000 after the rewarded ad completes.
    assertEquals(1000, GoldPrefs.getTotalGold(app));

    // interstitial: the ad, and 500 when it closes
    next = spinFor("wheel_interstitial_weight", slot(36));
    assertEquals(WheelRewardVideoResultActivity.class.getName(), next.getComponent().getClassName());
    // The interstitial adds 500 to the 1000 from the previous spin, giving 1500.
    assertEquals(1500, GoldPrefs.getTotalGold(app));
    assertTrue(AdSdk.getInstance().shownAds.contains(slot(36)));
  }

  @Test
  public void noSpinsLeftShowsTheLimitAndNoPrize() {
    // The wheel date is set to today so the zero count applies to the current day.
    GoldPrefs.setWheelDate(app, TimeUtils.getCurrentDate());
    GoldPrefs.setWheelChances(app, 0);
    // With no chances left, the tap starts no activity, so spinFor returns null.
    assertNull(spinFor("wheel_coins_weight", null));
    assertEquals(app.getString(R.string.wheel_time_limit), ShadowToast.getTextOfLatestToast());
    assertEquals(0, GoldPrefs.getWheelChances(app));
  }

  @Test
  public void coinResultCreditsTriplesAfterARewardedAdAndGetMoreOpensTheEarnPage() {
    // Fills the slot used by the triple button so its rewarded ad can play at once.
    AdSdk.getInstance().fill(slot(37), false, true);
    Intent intent = new Intent(app, WheelCoinResultActivity.class).putExtra("wheel_coin_result_num", 500);
    WheelCoinResultActivity page =
        Robolectric.buildActivity(WheelCoinResultActivity.class, intent).setup().get();
    // The page credits the 500 as soon as it opens, before any button is pressed.
    assertEquals(500, GoldPrefs.getTotalGold(app));
    assertTrue(((TextView) page.findViewById(R.id.tv_coin_num)).getText().toString().contains("500"));
    // Back is sent as a full down/up pair, and the page stays open, so back does not close it.
    page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(page.isFinishing());

    page.findViewById(R.id.layout_get_triple_coin).performClick();
    idle();
    // The 500 credited on open plus 1500 after the ad makes 2000, three times the prize in total.
    assertEquals(2000, GoldPrefs.getTotalGold(app));
    assertTrue(page.isFinishing());

    page = Robolectric.buildActivity(WheelCoinResultActivity.class, intent).setup().get();
    page.findViewById(R.id.layout_get_more_coin).performClick();
    Intent main = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // The earn page is reached as MainActivity with tab 2 and the from_earn_coin marker "2".
    assertEquals(2, main.getIntExtra("tab", 0));
    assertEquals("2", main.getStringExtra("from_earn_coin"));
  }

  @Test
  public void coinResultPaysOnceWhenRecreated() {
    Intent intent = new Intent(app, WheelCoinResultActivity.class).putExtra("wheel_coin_result_num", 500);
    // recreate() rebuilds the page from the same intent. A balance of 500 rather than 1000 shows
    // the rebuilt instance does not pay again.
    Robolectric.buildActivity(WheelCoinResultActivity.class, intent).setup().recreate();
    assertEquals(500, GoldPrefs.getTotalGold(app));
  }

  @Test
  public void coinResultStopsItsPulseWhenClosed() {
    // frames run only as the clock is moved, so the pulse is still running when the page closes
    ShadowChoreographer.setPaused(true);
    Intent intent = new Intent(app, WheelCoinResultActivity.class).putExtra("wheel_coin_result_num", 500);
    ActivityController<WheelCoinResultActivity> page =
        Robolectric.buildActivity(WheelCoinResultActivity.class, intent).setup();
    View triple = page.get().findViewById(R.id.layout_get_triple_coin);
    // Lets the pulse start and reach a scale partway through its cycle.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    page.get().findViewById(R.id.img_close).performClick();
    page.pause().stop().destroy();
    // The scale is sampled after destroy and must stay the same through another 300 ms; a pulse
    // still running would keep changing it.
    float scale = triple.getScaleX();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(scale, triple.getScaleX(), 0f);
  }

  /** Starts the wheel with one prize's weight far above the others, taps GO, returns what opened. */
  private Intent spinFor(String weightKey, String adUnit) {
    // clear() drops any weights left from an earlier spin so only the chosen key is huge, and
    // commit() writes synchronously so the wheel reads it when created.
    app.getSharedPreferences(FeatureSwitch.PREFS_NAME, Context.MODE_PRIVATE).edit().clear()
        .putInt(weightKey, 1000000).commit();
    if (adUnit != null) {
      AdSdk.getInstance().fill(adUnit, false, true);
    }
    WheelActivity wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
    idle();
    // Discards anything the wheel started while opening, so the next started activity is the prize
    // page.
    shadowOf(app).clearNextStartedActivities();
    RotateLayoutView view = (RotateLayoutView) wheel.findViewById(R.id.rv_rotatelayoutview);
    int size = view.getWidth();
    // The view is drawn once into a bitmap of its own width, then touched at its centre, which the
    // test treats as the GO button.
    view.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size / 2f, size / 2f, 0));
    idle();
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * Returns the ad unit id in the given column of the table row selected by AD_INDEX; these tests
   * use columns 36 and 37.
   */
  private static String slot(int column) {
    return AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][column];
  }

  private static void idle() {
    // Five seconds of looper time covers the spin animation and the callbacks it posts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }
}
