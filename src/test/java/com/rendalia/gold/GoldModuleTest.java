/*
 * Robolectric tests of the gold module. They cover the home page balance and daily sign-in, ad
 * rows that pay only after their ad, per-item day streaks, the wheel game, the withdraw gates, the
 * one-time bonus and the gold service. Most checks compare both the stored total in GoldPrefs and
 * the ledger sum for one type code. The test uses 10000 for the bonus, 10001 for the ad row and
 * the service, 10002 for the video row, 10003 for sign-in and 10004 for the wheel.
 */
package com.rendalia.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.gold.internal.gold.GuardToGoldMainPageActivity;
import com.rendalia.gold.internal.gold.WithdrawCoinActivity;
import com.rendalia.gold.mobi.android.g.GoldService;
import com.rendalia.gold.mobi.android.g.ui.GoldMainActivity;
import com.rendalia.gold.mobi.android.g.ui.WheelSurfView;
import com.rendalia.gold.mobi.android.g.ui.WheelViewGameActivity;
import com.rendalia.ime.latin.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdSdk;
import unnamed.AdSlotIds;
import unnamed.GiftDialog;
import unnamed.GoldDbManager;
import unnamed.GoldPrefs;
import unnamed.GuardDialog;
import unnamed.RewardDialog;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class GoldModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    // Ad fills and the list of shown ads live in a singleton, so they are cleared before every
    // test.
    AdSdk.getInstance().reset();
    // GoldDbManager keeps its helper in a static field, which outlives each test's application, so
    // it is set back to null by reflection.
    Field helper = GoldDbManager.class.getDeclaredField("helper");
    helper.setAccessible(true);
    helper.set(null, null);
  }

  @Test
  public void goldHomeShowsBalanceSignsInOnceADayAndOpensWithdraw() {
    GoldPrefs.setTotalGold(app, 1234567);
    // a sign-in streak broken by a missed day starts again
    GoldPrefs.setContinueSignInCounts(app, "sign_in_item", 5);
    GoldPrefs.setContinueSignInStatus(app, "sign_in_item", daysAgo(3));
    GoldMainActivity home = Robolectric.buildActivity(GoldMainActivity.class).setup().get();
    // The balance is shown with grouping separators; gold_value is only checked to contain its
    // leading digits.
    assertEquals("1,234,567", text(home, R.id.gold_count));
    assertTrue(text(home, R.id.gold_value).contains("1.2346"));

    // Two taps on the same day must pay once: 1234567 + 100 = 1234667, with 100 on ledger type
    // 10003. The streak count must read 0 because the last sign-in was three days ago.
    home.findViewById(R.id.sign_in_btn).performClick();
    home.findViewById(R.id.sign_in_btn).performClick();
    assertEquals(1234667, GoldPrefs.getTotalGold(app));
    assertEquals("1,234,667", text(home, R.id.gold_count));
    assertEquals(100, ledger(10003));
    assertEquals(0, GoldPrefs.getContinueSignInCounts(app, "sign_in_item"));

    home.findViewById(R.id.paypal).performClick();
    assertEquals(WithdrawCoinActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void adRowsCreditOnlyAfterTheirAd() {
    GoldMainActivity home = Robolectric.buildActivity(GoldMainActivity.class).setup().get();
    ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_page_items_container);
    // The third row: with no ad filled, a tap only shows the error toast and pays nothing.
    View row = rows.getChildAt(2);
    row.performClick();
    // Two seconds of main-looper time lets delayed ad and toast work finish before the checks.
    idle();
    assertEquals(app.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());
    assertEquals(0, GoldPrefs.getTotalGold(app));

    // Filling this row's ad slot lets the next tap show the ad and credit 500 under type 10001.
    AdSdk.getInstance().fill(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][53], false, false);
    row.performClick();
    idle();
    assertEquals(500, GoldPrefs.getTotalGold(app));
    assertEquals(500, ledger(10001));
    assertEquals("500", text(home, R.id.gold_count));
    // a tap during the five-minute countdown shows no ad and pays nothing
    row.performClick();
    idle();
    assertEquals(500, GoldPrefs.getTotalGold(app));

    // the video row: 1000 after a rewarded video
    AdSdk.getInstance().fill(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][51], false, true);
    // The first row pays 1000 after its rewarded video, so the balance goes from 500 to 1500.
    rows.getChildAt(0).performClick();
    idle();
    assertEquals(1500, GoldPrefs.getTotalGold(app));
    assertEquals(1000, ledger(10002));
    assertEquals("1,500", text(home, R.id.gold_count));
  }

  @Test
  public void itemStreakCountsDaysInARowAndRowOpensTheWheel() {
    GoldMainActivity home = Robolectric.buildActivity(GoldMainActivity.class).setup().get();
    View wheelRow = ((ViewGroup) home.findViewById(R.id.home_page_items_container)).getChildAt(1);
    // A streak of 9 with the last visit yesterday: the first tap makes it 10, and a second tap on
    // the same day must leave it at 10.
    GoldPrefs.setContinueSignInCounts(app, "wheel_item", 9);
    GoldPrefs.setContinueSignInStatus(app, "wheel_item", daysAgo(1));
    wheelRow.performClick();
    wheelRow.performClick();
    assertEquals(10, GoldPrefs.getContinueSignInCounts(app, "wheel_item"));
    assertEquals(WheelViewGameActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // A two-day gap breaks the streak, so the next tap resets the count to 0.
    GoldPrefs.setContinueSignInStatus(app, "wheel_item", daysAgo(2));
    wheelRow.performClick();
    assertEquals(0, GoldPrefs.getContinueSignInCounts(app, "wheel_item"));
  }

  @Test
  public void goldWheelCreditsCoinsOrTakesTheGiftPathAndHoldsBackWhileTurning() {
    AdSdk.getInstance().fill("", false, true);
    WheelViewGameActivity game = Robolectric.buildActivity(WheelViewGameActivity.class).setup().get();
    idle();
    View arrow = ((WheelSurfView) game.findViewById(R.id.act_wheel_view_game_wheelSurfView)).getChildAt(1);
    boolean coins = false;
    boolean gift = false;
    // The slot is random, so the test spins up to 40 times until it has seen both a coins result
    // and a gift result.
    for (int spin = 0; spin < 40 && !(coins && gift); spin++) {
      int shown = AdSdk.getInstance().shownAds.size();
      int before = GoldPrefs.getTotalGold(app);
      arrow.performClick();
      KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
      // The back key must be consumed during the spin, so the page does not close mid-turn.
      assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
      // Three seconds of looper time lets the spin end and any dialog appear.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog instanceof RewardDialog && dialog.isShowing()) {
        // The reward text has one leading character before the number, which substring(1) drops.
        int money = Integer.parseInt(((TextView) dialog.findViewById(R.id.reward_money))
            .getText().toString().substring(1));
        dialog.findViewById(R.id.reward_done).performClick();
        assertEquals(before + money, GoldPrefs.getTotalGold(app));
        coins = true;
      } else {
        // A gift spin pays nothing, shows exactly one more ad, and leaves no gift dialog open.
        assertEquals(before, GoldPrefs.getTotalGold(app));
        assertEquals(shown + 1, AdSdk.getInstance().shownAds.size());
        assertFalse(dialog instanceof GiftDialog && dialog.isShowing());
        gift = true;
      }
    }
    assertTrue(coins && gift);
    // Every coin in the balance came from the wheel, so the ledger total for type 10004 must equal
    // it.
    assertEquals(GoldPrefs.getTotalGold(app), ledger(10004));
  }

  @Test
  public void withdrawChecksEachGateInOrder() {
    WithdrawCoinActivity page = Robolectric.buildActivity(WithdrawCoinActivity.class).setup().get();
    page.findViewById(R.id.layout_dollor_5).performClick();
    assertEquals(R.string.withdraw_not_enough, withdraw(page));
    // 5000000 coins pass the first gate for the first tier selected, so the wheel streak tip shows
    // next.
    GoldPrefs.setTotalGold(app, 5000000);
    assertEquals(R.string.withdraw_wheel_tip, withdraw(page));
    GoldPrefs.setContinueSignInCounts(app, "wheel_item", 10);
    assertEquals(R.string.withdraw_image_tip, withdraw(page));
    GoldPrefs.setContinueSignInCounts(app, "interstitial_item", 10);
    assertEquals(R.string.withdraw_video_tip, withdraw(page));

    // OK on the video tip must return to the gold home with FLAG_ACTIVITY_CLEAR_TOP set.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    Intent goldHome = shadowOf(page).getNextStartedActivity();
    assertEquals(GoldMainActivity.class.getName(), goldHome.getComponent().getClassName());
    assertTrue((goldHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    GoldPrefs.setContinueSignInCounts(app, "video_item", 10);
    assertEquals(R.string.withdraw_contact_us, withdraw(page));
    // Another tier needs more than the 5000000 held, so the coin gate fails again.
    page.findViewById(R.id.layout_dollor_10).performClick();
    assertEquals(R.string.withdraw_not_enough, withdraw(page));
  }

  @Test
  public void firstBonusIsGivenOnce() {
    // The guard page is opened twice, but the 1000000 bonus under type 10000 must be credited only
    // once.
    for (int i = 0; i < 2; i++) {
      Activity guard = Robolectric.buildActivity(GuardToGoldMainPageActivity.class).setup().get();
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertTrue(dialog instanceof GuardDialog);
      dialog.findViewById(R.id.guard_continue).performClick();
      assertTrue(guard.isFinishing());
    }
    assertEquals(1000000, GoldPrefs.getTotalGold(app));
    assertEquals(1000000, ledger(10000));
  }

  @Test
  public void goldServiceAddsToTheBalanceAndTheLedger() {
    GoldPrefs.setTotalGold(app, 50);
    // The service takes its change as JSON with a type and an amount: 50 + 300 = 350.
    GoldService.startGoldService(app, GoldService.ACTION_UPDATE_GOLD, "{\"type\":10001,\"amount\":300}");
    Intent intent = shadowOf(app).getNextStartedService();
    Robolectric.buildIntentService(GoldService.class, intent).create().handleIntent();
    assertEquals(350, GoldPrefs.getTotalGold(app));
    assertEquals(300, ledger(10001));
    // Handling the intent must not queue another service start.
    assertNull(shadowOf(app).getNextStartedService());
  }

  /**
   * Taps withdraw, dismisses the dialog, and returns which of the five known messages it showed,
   * or 0 when none matches.
   */
  private int withdraw(WithdrawCoinActivity page) {
    page.findViewById(R.id.withdraw_button).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.dismiss();
    for (int id : new int[] {R.string.withdraw_not_enough, R.string.withdraw_wheel_tip,
        R.string.withdraw_image_tip, R.string.withdraw_video_tip, R.string.withdraw_contact_us}) {
      if (hasText(dialog.getWindow().getDecorView(), app.getString(id))) {
        return id;
      }
    }
    return 0;
  }

  /**
   * Depth-first search of the view tree for a TextView whose text equals this string exactly.
   */
  private static boolean hasText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Sums the amount column for one type. SQLite's TOTAL gives 0.0 rather than null when there are
   * no rows, so an empty ledger reads as 0.
   */
  private int ledger(int type) {
    Cursor c = GoldDbManager.getHelper(app).getReadableDatabase().rawQuery(
        "SELECT TOTAL(amount) FROM " + GoldDbManager.TABLE_GOLD + " WHERE type = ?",
        new String[] {String.valueOf(type)});
    c.moveToFirst();
    int sum = c.getInt(0);
    c.close();
    return sum;
  }

  private static long daysAgo(int days) {
    // DAY_IN_MILLIS is a long, so the product is computed in long arithmetic and does not overflow
    // int.
    return System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }
}
