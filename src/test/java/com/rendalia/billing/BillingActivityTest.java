package com.rendalia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.rendalia.ime.latin.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import unnamed.DeviceInfo;
import unnamed.FeatureFlags;
import unnamed.IabHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class BillingActivityTest {
  private AppServer server;

  @Before public void setUp() throws Exception {
    // A new server for each test; its url is the base from which the expected page URLs are built.
    server = AppServer.start();
  }

  @After public void tearDown() {
    server.stop();
    // The held subscription and Play services state are static, so they are reset here to keep one
    // test from leaking into the next.
    IabHelper.holdSubscription(null);
    PlayServicesShadow.available = false;
  }

  /** Opens the page as the title bar's VIP icon does, once the config server has answered. */
  private BillingActivity open() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingActivity.class)
        .putExtra("from_page", "app titlebar");
    BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    // Polls up to 1000 times at 10 ms intervals, about ten seconds in all, running main-looper
    // tasks each time so the server's answer can reach the WebView. If nothing loads it returns
    // anyway, and the assertions fail.
    for (int i = 0; i < 1000 && loadedUrl(activity) == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static String loadedUrl(BillingActivity activity) {
    return shadowOf((WebView) activity.findViewById(R.id.subscription_vip)).getLastLoadedUrl();
  }

  /** The page's link, as the WebView hands it to the app. */
  private static void click(BillingActivity activity, String url) {
    WebView web = activity.findViewById(R.id.subscription_vip);
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static boolean logged(String event) {
    // Matches on the message's ending, so any prefix before the event text is allowed.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartupCleaner")) {
      if (item.msg.endsWith(event)) return true;
    }
    return false;
  }

  @Test public void vipPageLoadsTheConfiguredPageAndClosesWith108() throws Exception {
    BillingActivity activity = open();
    assertEquals(server.url + "/billing/purchase.html", loadedUrl(activity));
    // The close link must end the page with result code 108 and finish it.
    click(activity, "js://vip/close?tag=true");
    assertEquals(108, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());

    // A fresh page checks that the back key gives the same result code and finish.
    activity = open();
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(108, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test public void subscribeTurnsVipOnOnlyWhenThePurchaseSucceeds() throws Exception {
    PlayServicesShadow.available = true;
    final List<String> received = new ArrayList<>();
    DeviceInfo.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        received.add(intent.getAction());
      }
    }, new IntentFilter("subscription_success"));
    BillingActivity activity = open();

    // First attempt: Play services is available but no subscription is held. The purchase must
    // fail with reason Other, VIP must stay off, and no broadcast may arrive.
    click(activity, "js://vip/subscribe?productID=vip_month");
    assertFalse(FeatureFlags.getBoolean("keyboard_vip"));
    assertTrue(logged("PurchaseFailed[app titlebar, Other]"));
    assertTrue(received.isEmpty());

    // Once vip_month is held, the same link must turn VIP on, load the result page and send
    // exactly one subscription_success broadcast.
    IabHelper.holdSubscription("vip_month");
    click(activity, "js://vip/subscribe?productID=vip_month");
    assertTrue(FeatureFlags.getBoolean("keyboard_vip"));
    assertEquals(server.url + "/billing/result.html", loadedUrl(activity));
    assertEquals(1, received.size());
  }

  @Test public void withoutPlayServicesToastsAndVipStaysOff() throws Exception {
    IabHelper.holdSubscription("vip_month");
    BillingActivity activity = open();
    // Play services is left unavailable, so opening the page must toast at once. A purchase must
    // then fail with reason GooglePlayServiceUnavailable even though a subscription is held.
    assertEquals("Please update your Google Service!", ShadowToast.getTextOfLatestToast());
    click(activity, "js://vip/subscribe?productID=vip_month");
    assertFalse(FeatureFlags.getBoolean("keyboard_vip"));
    assertTrue(logged("PurchaseFailed[app titlebar, GooglePlayServiceUnavailable]"));
  }
}
