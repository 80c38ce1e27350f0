/*
 * Drives the interstitial, native and reward wrappers and the ad-page JavaScript bridge against
 * the fake AdSdk singleton. Each test checks three things: what was shown, what reached the shared
 * Recorder, and what ended up in a container view. A test fills slots on the fake, calls a
 * wrapper, then drains the main looper with idle() before asserting, since results arrive through
 * posted work. The singleton is reset before every test so that fills and shown ads do not carry
 * from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.rendalia.ad.sdk.av.AvJavascriptInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * The same fake the wrappers show from, so its fills and shownAds list outlive a test unless
   * setUp resets them.
   */
  private final AdSdk sdk = AdSdk.getInstance();
  private final Recorder rec = new Recorder();

  @Before
  public void setUp() {
    sdk.reset();
  }

  @Test
  public void normalInterstitialShowsOnlyAnAvailableAd() {
    WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);
    idle();
    assertTrue(sdk.shownAds.isEmpty());
    // The first call, made with nothing filled, shows nothing; filling slot 26 lets the same call
    // show exactly that slot's ad.
    sdk.fill(slot(26), false, false);
    WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);
    idle();
    assertEquals(Arrays.asList(slot(26)), sdk.shownAds);
  }

  @Test
  public void cachedInterstitialIsShownOnceAndNotWhenExpired() {
    WrapperInterstitialAd ads = WrapperInterstitialAd.getInstance();
    sdk.fill(slot(26), false, false);
    ads.showNormalInterstitialAd(true);
    idle();
    // Resetting the fake drops its fill, so the ad shown next can only be the one the wrapper kept
    // from the call with true. The second call showing nothing means that kept ad is used once.
    sdk.reset();
    ads.showNormalInterstitialAd(false);
    ads.showNormalInterstitialAd(false);
    idle();
    assertEquals(Arrays.asList(slot(26)), sdk.shownAds);

    sdk.fill(slot(26), false, false);
    ads.showNormalInterstitialAd(true);
    idle();
    sdk.reset();
    // Two hours pass on the looper clock before the next show, and the kept ad is then no longer
    // shown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
    ads.showNormalInterstitialAd(false);
    idle();
    assertTrue(sdk.shownAds.isEmpty());
  }

  @Test
  public void interstitialCallbackReportsCloseAndClickOrTheError() {
    // Only slot 45 is filled, so the keyboard call loads while the deferred call reports no fill.
    // The expected order puts the click and close of the ad that Recorder shows after both load
    // results.
    sdk.fill(slot(45), true, false);
    WrapperInterstitialAd.getInstance().showKeyboardInterstitialAd(false, rec);
    WrapperInterstitialAd.getInstance().showDeferredInterstitialAd(false, rec);
    idle();
    assertEquals(Arrays.asList("success", "error no fill", "click", "close"), rec.events);
  }

  @Test
  public void vipRunsNoAdPath() {
    // With the VIP flag on, every wrapper gets filled slots, yet none shows an ad, calls back or
    // touches the container's placeholder child.
    FeatureFlags.putBoolean("keyboard_vip", true);
    for (int column : new int[] {26, 37, 45}) {
      sdk.fill(slot(column), false, true);
    }
    sdk.fill("s", false, false);
    FrameLayout container = container();
    WrapperInterstitialAd.getInstance().showNormalInterstitialAd(false);
    WrapperInterstitialAd.getInstance().showKeyboardInterstitialAd(false, rec);
    WrapperNativeAd.getInstance().showSkinAd("s", container);
    WrapperRewardAd.getInstance().loadRewardAdAlt(rec);
    idle();
    assertTrue(sdk.shownAds.isEmpty());
    assertTrue(rec.events.isEmpty());
    assertEquals(1, container.getChildCount());
  }

  @Test
  public void nativeAdIsBoundIntoTheContainer() {
    FrameLayout container = container();
    WrapperNativeAd.getInstance().showSkinAd("s", container);
    idle();
    // The placeholder is gone even though nothing was filled, so the skin path empties the
    // container when no ad is available.
    assertEquals(0, container.getChildCount());
    sdk.fill("s", false, false);
    WrapperNativeAd.getInstance().showSkinAd("s", container);
    idle();
    assertEquals(1, container.getChildCount());

    sdk.fill(slot(57), false, false);
    // The theme or sticker path hands the loaded ad to the listener instead of binding it, and the
    // container is left empty.
    WrapperNativeAd.getInstance().showThemeOrStickerAd(container, "Sticker", rec);
    idle();
    assertEquals(Arrays.asList("native " + slot(57)), rec.events);
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void cachedNativeAdSkipsThePreload() {
    sdk.fill("s", false, false);
    // The first preload reports the ad; the second finds it cached and makes no callback, so only
    // one event is recorded.
    WrapperNativeAd.getInstance().preloadSkinAd("s", rec);
    idle();
    WrapperNativeAd.getInstance().preloadSkinAd("s", rec);
    idle();
    assertEquals(Arrays.asList("native s"), rec.events);
  }

  @Test
  public void rewardVideoLoadsAndShowsThroughTheWrapper() {
    WrapperRewardAd ads = WrapperRewardAd.getInstance();
    sdk.fill(slot(37), false, true);
    // canShow follows the wrapper's own loaded state: false before the load even though the slot
    // is filled, true after it, and false again once the ad is shown.
    assertFalse(ads.canShow(slot(37)));
    ads.loadRewardAdAlt(rec);
    idle();
    assertTrue(ads.canShow(slot(37)));
    ads.showRewardAdAlt(rec);
    idle();
    assertFalse(ads.canShow(slot(37)));
    assertEquals(Arrays.asList("loaded", "shown", "closed true"), rec.events);
  }

  @Test
  public void rewardVideoNoFillReachesTheFailureMethod() {
    // Nothing is filled, so the load fails with the fake's no fill message.
    WrapperRewardAd.getInstance().loadRewardAdAlt(rec);
    idle();
    assertEquals(Arrays.asList("load failed no fill"), rec.events);
  }

  @Test
  public void adPageBridgeReportsAdsAndOpensUrlsForTypes300And400() {
    AvJavascriptInterface bridge = new AvJavascriptInterface(null, new AvJavascriptInterface.AdListener() {
      @Override
      public void onAdAvailable() {
        rec.events.add("available");
      }

      @Override
      public void onDisplayType(int type) {
      }

      @Override
      public void onNoAd(String reason) {
        rec.events.add(reason);
      }
    });
    // Argument 0 reports no ad with the reason no ad, and 2 reports an available ad; the listener
    // has both once the looper is drained.
    bridge.clickOnAndroidForNoAds(0);
    bridge.clickOnAndroidForNoAds(2);
    idle();
    assertEquals(Arrays.asList("no ad", "available"), rec.events);

    Application app = RuntimeEnvironment.getApplication();
    // The banner type is not handled, so onProcessUrl returns false and starts no activity. Types
    // 300 and 400 return true and start an ACTION_VIEW intent for the given URL.
    assertFalse(AvJavascriptInterface.onProcessUrl(app, AvJavascriptInterface.AD_APX_BANNER, "http://ad/1"));
    assertNull(shadowOf(app).getNextStartedActivity());
    for (int type : new int[] {300, 400}) {
      assertTrue(AvJavascriptInterface.onProcessUrl(app, type, "http://ad/" + type));
      Intent intent = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals("http://ad/" + type, intent.getDataString());
    }
  }

  private static String slot(int column) {
    // Reads the slot id from the AD_INDEX row of the table by column; slot(26) is the id the
    // normal interstitial tests fill.
    return AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][column];
  }

  private static void idle() {
    // Runs the tasks already posted to the main looper without moving its clock forward.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static FrameLayout container() {
    // The single placeholder child lets a test tell a cleared container (0 children) from an
    // untouched or filled one (1 child).
    FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    container.addView(new View(RuntimeEnvironment.getApplication()));
    return container;
  }

  /** Writes down each callback it gets; a loaded interstitial is shown at once. */
  static class Recorder implements AdCallback<InterstitialAd>, NativeAdLoader.AdLoadListener,
      RewardAdLoader.AdLoadListener, RewardAdLoader.AdShowListener {
    /**
     * Each callback appends one fixed string, plus the ad id, error or reward flag where a test
     * compares it, so tests can assert whole ordered sequences.
     */
    final List<String> events = new ArrayList<>();

    @Override
    public void onClosed() {
      events.add("close");
    }

    @Override
    public void onSuccess(InterstitialAd ad) {
      events.add("success");
      // Showing from inside the success callback is what produces the click and close events the
      // interstitial test expects.
      ad.show();
    }

    @Override
    public void onClicked() {
      events.add("click");
    }

    @Override
    public void onError(AdError error) {
      events.add("error " + error.getMessage());
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
      events.add("native " + ad.getAdId());
    }

    @Override
    public void onAdClicked() {
      events.add("native click");
    }

    @Override
    public void onLoaded(String adUnitId) {
      events.add("loaded");
    }

    @Override
    public void onLoadFailed(String adUnitId, String error) {
      events.add("load failed " + error);
    }

    @Override
    public void onAdShown(String adUnitId) {
      events.add("shown");
    }

    @Override
    public void onAdClosed(String adUnitId, boolean rewarded) {
      events.add("closed " + rewarded);
    }
  }
}
