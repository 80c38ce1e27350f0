/*
 * Robolectric tests for the theme unlock screen, launched the way a store fragment launches it. A
 * host activity with an attached fragment calls the static start method, and the intent it fires
 * for a result is captured and used to build the screen. Each test clicks one unlock button, then
 * reads back the result code and download-type extra the screen finishes with. The ad SDK
 * singleton is reset before each test so a slot filled in one test does not carry into the next.
 */
package com.rendalia.ime.latin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.rendalia.ime.latin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdSdk;
import unnamed.AdSlotIds;
import unnamed.CoinPurchaseDialog;
import unnamed.GoldPrefs;

@RunWith(RobolectricTestRunner.class)
public class SkinStickerDetailActivityTest {

  @Before
  public void setUp() {
    AdSdk.getInstance().reset();
  }

  /** The unlock screen as a store fragment starts it for one theme. */
  private SkinStickerDetailActivity open() {
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Fragment fragment = new Fragment();
    // The fragment must be committed to a live host before start() can launch for a result through
    // it, and the launched intent is then recorded on the host's shadow rather than the
    // fragment's.
    host.getSupportFragmentManager().beginTransaction().add(fragment, "store").commitNow();
    SkinStickerDetailActivity.start(fragment, SkinStickerDetailActivity.SKIN_DETAIL_TAG, 0, "s1", "Ember", null, null, null);
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    SkinStickerDetailActivity screen = Robolectric.buildActivity(SkinStickerDetailActivity.class, intent).setup().get();
    // Runs any work posted during setup before the test starts clicking.
    shadowOf(Looper.getMainLooper()).idle();
    return screen;
  }

  /**
   * Fails unless the screen is already finishing with the shared result code, then returns the
   * download-type extra it set.
   */
  private static String result(SkinStickerDetailActivity screen) {
    assertTrue(screen.isFinishing());
    assertEquals(SkinStickerDetailActivity.ACTIVITY_RESULT_CODE, shadowOf(screen).getResultCode());
    return shadowOf(screen).getResultIntent().getStringExtra(SkinStickerDetailActivity.DOWNLOAD_FROM_TYPE);
  }

  @Test
  public void rewardedVideoUnlocksWithTypeOne() {
    // Preloads a rewarded ad in this slot so the video button can play it and grant the reward;
    // with the slot empty there is no ad to show.
    AdSdk.getInstance().fill(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][43], false, true);
    SkinStickerDetailActivity screen = open();
    screen.findViewById(R.id.btn_reward_video).performClick();
    // Lets the reward callback posted to the main looper run before the result is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("1", result(screen));
  }

  @Test
  public void coinsUnlockWithTypeTwoAndTooFewOpenThePurchaseDialog() {
    // Going from 1500 to 300 means one coin unlock costs 1200. The second screen then starts with
    // 300, below that price, so it stays open, shows the purchase dialog and leaves the balance at
    // 300.
    GoldPrefs.setTotalGold(org.robolectric.RuntimeEnvironment.getApplication(), 1500);
    SkinStickerDetailActivity screen = open();
    screen.findViewById(R.id.btn_coins).performClick();
    assertEquals("2", result(screen));
    assertEquals(300, GoldPrefs.getTotalGold(screen));

    SkinStickerDetailActivity again = open();
    again.findViewById(R.id.btn_coins).performClick();
    assertFalse(again.isFinishing());
    assertTrue(ShadowDialog.getLatestDialog() instanceof CoinPurchaseDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(300, GoldPrefs.getTotalGold(again));
  }
}
