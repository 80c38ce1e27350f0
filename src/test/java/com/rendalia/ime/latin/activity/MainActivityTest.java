/*
 * Robolectric tests of the app's main screen and the screens around it: the splash, the tabbed
 * ViewPager with its sliding manage panel, the toolbar icons and menu, entry intents, the
 * permission chain and the dictionary manager. One AppServer runs for the whole class. Before each
 * test the ad SDK is reset and this package is listed as an enabled input method, which keeps
 * MainActivity from opening its setup guide. The helpers drive time by hand: idle advances the
 * main looper's clock, frames steps it in 16 ms ticks calling computeScroll, and nextStarted polls
 * for the next launch while giving background threads real time.
 */
package com.rendalia.ime.latin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendalia.billing.BillingActivity;
import com.rendalia.gold.mobi.android.g.ui.GoldMainActivity;
import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.fragment.CoinRewardManagerFragment;
import com.rendalia.ime.latin.fragment.GoldRewardFragment;
import com.rendalia.ime.latin.fragment.LanguageFragment;
import com.rendalia.ime.latin.fragment.SkinFragment;
import com.rendalia.ime.latin.fragment.StickerMgrFragment;
import com.rendalia.ime.latin.fragment.ThesaurusMgrFragment;
import com.rendalia.ime.latin.setup.SetupActivity;
import com.rendalia.ime.latin.setup.SetupGuideActivity;
import com.rendalia.service.StatusService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import unnamed.AdSdk;
import unnamed.AdSlotIds;
import unnamed.CoinBroadcaster;
import unnamed.DictionaryInfo;
import unnamed.DictionaryManager;
import unnamed.FeatureFlags;
import unnamed.FeatureSwitch;
import unnamed.GoldPrefs;
import unnamed.PermissionDialog;
import unnamed.RewardCoinDialog;
import unnamed.RuntimePermissions;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Static so the class-level start and stop can reach it; every test shares it, including the
   * route override in the dictionary test.
   */
  static AppServer server;
  final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    server = AppServer.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void enableKeyboard() {
    // Resets the shared ad SDK singleton so a fill queued in one test, such as the coin test's
    // rewarded video, does not carry into the next.
    AdSdk.getInstance().reset();
    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Marks this package's input method as enabled; keyboardNotEnabledOpensTheSetupGuide replaces
    // this with an empty list.
    shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
        new InputMethodInfo(app.getPackageName(), "Ime", "Ime", null)));
  }

  static void idle(long ms) {
    // Moves the main looper's clock forward by ms and runs everything due in that span; background
    // threads get no extra real time from it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The host's frames: scrolls and slides move on while the clock runs. */
  static void frames(View view) {
    // 60 ticks of 16 ms, about 960 ms, roughly a second of 60 fps frames; computeScroll after each
    // lets the view's scroller catch up with the new clock time.
    for (int i = 0; i < 60; i++) {
      idle(16);
      view.computeScroll();
    }
  }

  static void swipeLeft(View view) {
    // Settles any running scroll so the drag starts from rest.
    frames(view);
    // Event times come from uptimeMillis, the clock idle advances, so the view measures swipe
    // speed in the same time base.
    long t = SystemClock.uptimeMillis();
    float y = view.getHeight() / 2f;
    float from = view.getWidth() * 0.9f;
    float to = view.getWidth() * 0.1f;
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
    for (int i = 1; i <= 10; i++) {
      // Ten moves 10 ms apart, each a tenth of the way: on a 1000 px wide view, x runs 820, 740,
      // and so on, reaching 100 at t+100.
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
    }
    // The up at t+110 ends a fast swipe across 80% of the width, which the tests expect to move
    // the pager one page right.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
  }

  static Intent nextStarted(Activity activity) throws InterruptedException {
    // Up to 300 tries, about 6 s of looper time and 3 s of real sleep; the sleep lets worker
    // threads finish whatever work ends in the launch.
    for (int i = 0; i < 300; i++) {
      idle(20);
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) {
        return next;
      }
      Thread.sleep(10);
    }
    // Fails the test rather than return null, so callers can read the result directly.
    throw new AssertionError("nothing started");
  }

  MainActivity start(Intent intent) {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // Half a second of looper time lets startup work posted during setup run before the test looks
    // at the screen.
    idle(500);
    return main;
  }

  MainActivity start() {
    return start(new Intent(app, MainActivity.class));
  }

  static ViewPager pager(Activity main) {
    return main.findViewById(R.id.viewPager);
  }

  static Fragment manager(MainActivity main) {
    // The fragment currently in the panel's container; its class shows which page's manager the
    // panel holds.
    return main.getSupportFragmentManager().findFragmentById(R.id.layout_manage_container);
  }

  static String title(Activity main) {
    return ((TextView) main.findViewById(R.id.title_content)).getText().toString();
  }

  @Test
  public void splashPreloadsAndOpensTheMainScreenOnTheSkinPage() throws Exception {
    SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    Intent next = nextStarted(splash);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    // Passes only if the splash logged a line containing RouseSdk.init under its class tag.
    assertTrue(ShadowLog.getLogsForTag("SplashScreenActivity").toString().contains("RouseSdk.init"));

    MainActivity main = start(next);
    assertEquals(0, pager(main).getCurrentItem());
    assertTrue(((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).isSelected());
    assertTrue(pager(main).getAdapter().instantiateItem(pager(main), 0) instanceof SkinFragment);
    assertEquals(main.getString(R.string.lbl_manage_skin), title(main));
  }

  @Test
  public void splashLeftAndResumedWhilePreloadingOpensTheMainScreenOnce() throws Exception {
    ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
    // 300 ms in, preloading is still under way when the splash is paused and resumed.
    idle(300);
    splash.pause().resume();
    assertEquals(MainActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
    // Another 100 rounds, 2 s of looper time and 1 s real, give a duplicate launch time to appear
    // before the check that none did.
    for (int i = 0; i < 100; i++) {
      idle(20);
      Thread.sleep(10);
    }
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
  }

  @Test
  public void tabOrSwipeChangesThePageAndThePanelOpensWithItsManager() {
    MainActivity main = start();
    ((View) ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view).performClick();
    idle(500);
    assertEquals(1, pager(main).getCurrentItem());
    assertTrue(manager(main) instanceof StickerMgrFragment);
    assertEquals(main.getString(R.string.lbl_manage_sticker), title(main));

    SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
    // Clicking the panel title expands the panel; it animates, so frames must run before its state
    // is read.
    main.findViewById(R.id.layout_manage_title).performClick();
    frames(panel);
    assertEquals(PanelState.EXPANDED, panel.getPanelState());
    // Expanding the panel on the sticker page logs a StickerDownloaded event under the
    // StartupCleaner tag.
    assertTrue(ShadowLog.getLogsForTag("StartupCleaner").toString().contains("StickerDownloaded"));
    // The mask over the page collapses the panel again.
    main.findViewById(R.id.img_panel_manage_mask).performClick();
    frames(panel);
    assertEquals(PanelState.COLLAPSED, panel.getPanelState());

    // Swiping from page 1 lands on page 2, whose manager is the coin reward fragment.
    swipeLeft(pager(main));
    idle(500);
    assertEquals(2, pager(main).getCurrentItem());
    assertTrue(manager(main) instanceof CoinRewardManagerFragment);
    main.findViewById(R.id.layout_manage_title).performClick();
    frames(panel);
    // With the panel expanded, back must collapse it and leave the activity open; the test expects
    // onKeyDown to return false while doing so.
    assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    frames(panel);
    assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    assertFalse(main.isFinishing());
  }

  @Test
  public void earnCashSwitchedOffLeavesTheSkinAndStickerPages() {
    // Written before start so MainActivity reads the switch as it builds its pages; commit writes
    // synchronously, unlike apply.
    app.getSharedPreferences(FeatureSwitch.PREFS_NAME, Context.MODE_PRIVATE).edit()
        .putBoolean("earn_cash_enabled", false).commit();
    MainActivity main = start();
    // Two pages instead of three: the earn-cash page is left out of both the adapter and the tabs.
    assertEquals(2, pager(main).getAdapter().getCount());
    assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
  }

  @Test
  public void coinIconRewardedVideoCreditsCoinsElseTheErrorToast() {
    MainActivity main = start();
    // No ad is filled yet, so after 3 s of looper time the rewarded video has failed and the error
    // toast is the latest one.
    main.findViewById(R.id.coin_img_gif).performClick();
    idle(3000);
    assertEquals(main.getString(R.string.error_toast), ShadowToast.getTextOfLatestToast());

    // Queues a fill for one slot of the ad table; a fresh MainActivity is started after it so its
    // rewarded-video request finds it.
    AdSdk.getInstance().fill(AdSlotIds.adSlotTable[AdSlotIds.AD_INDEX][37], false, true);
    int before = GoldPrefs.getTotalGold(app);
    main = start();
    main.findViewById(R.id.coin_img_gif).performClick();
    idle(3000);
    // One rewarded view credits exactly 1000 coins, shows a RewardCoinDialog and moves the pager
    // to the coin page at index 2.
    assertEquals(before + 1000, GoldPrefs.getTotalGold(app));
    assertTrue(ShadowDialog.getLatestDialog() instanceof RewardCoinDialog);
    assertEquals(2, pager(main).getCurrentItem());
  }

  @Test
  public void wheelAndVipIconsOpenTheirScreensAndTheMenuSharesSetsAndLikes() {
    MainActivity main = start();
    main.findViewById(R.id.wheel_img).performClick();
    assertEquals(WheelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    main.findViewById(R.id.keyboard_vip).performClick();
    // Each getNextStartedActivity call removes the intent it returns, so each click is checked
    // against its own launch.
    Intent billing = shadowOf(main).getNextStartedActivity();
    assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
    // The billing screen is told where it was opened from; the first-start offer passes a
    // different value.
    assertEquals("app titlebar", billing.getStringExtra("from_page"));

    main.findViewById(R.id.img_menu).performClick();
    // The menu is a PopupWindow, so its views are reached through the application's shadow, not
    // the activity's layout.
    View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    menu.findViewById(R.id.layout_share).performClick();
    // Share goes through a chooser, so the ACTION_SEND intent sits in the chooser's EXTRA_INTENT.
    Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.lbl_share_hint)));
    menu.findViewById(R.id.layout_setting).performClick();
    assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    menu.findViewById(R.id.layout_like).performClick();
    // Like opens a URI whose text carries the FACEBOOK_PAGE_ID value.
    assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("FACEBOOK_PAGE_ID"));
  }

  @Test
  public void keyboardNotEnabledOpensTheSetupGuide() {
    shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
        .setEnabledInputMethodInfoList(Collections.emptyList());
    MainActivity main = start();
    Intent guide = shadowOf(main).getNextStartedActivity();
    assertEquals(SetupGuideActivity.class.getName(), guide.getComponent().getClassName());
    // With no enabled input method, MainActivity starts the setup guide at once, with CLEAR_TOP so
    // an existing guide comes to the top rather than a second being stacked.
    assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void setupGuideStaysWhileTheKeyboardIsNotSelectedAndClosesOnceItIs() {
    ActivityController<SetupGuideActivity> guide = Robolectric.buildActivity(SetupGuideActivity.class).setup()
        .windowFocusChanged(true);
    guide.get().findViewById(R.id.setup_guide_select).performClick();
    // Selecting opens the picker, but the guide stays until the default input method names this
    // package.
    assertFalse(guide.get().isFinishing());
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, app.getPackageName() + "/.Ime");
    // The guide re-checks when its window gains focus, so focus is dropped and regained after the
    // setting changes, as when the picker closes.
    guide.windowFocusChanged(false).windowFocusChanged(true);
    assertTrue(guide.get().isFinishing());
  }

  @Test
  public void hiddenKeyboardIconPinsTheShortcutToTheSetupScreen() {
    // Sets this package's .Ime as the default input method before the screen starts.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, app.getPackageName() + "/.Ime");
    MainActivity main = start();
    // The status broadcast reporting the keyboard as enabled and activated is what leads to the
    // shortcut being pinned.
    app.sendBroadcast(new Intent(StatusService.ACTION_IME_STATUS_CHANGED).setPackage(app.getPackageName())
        .putExtra(StatusService.EXTRA_IME_ENABLED, true).putExtra(StatusService.EXTRA_IME_ACTIVATED, true));
    idle(100);
    assertTrue(FeatureFlags.getBoolean("is_add_shortcut"));
    Intent shortcut = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
    // Clears launches already recorded on the application so the next read is SetupActivity's
    // forward.
    shadowOf(app).clearNextStartedActivities();
    // Replays the first pinned shortcut's intent into SetupActivity, which must forward to
    // MainActivity.
    Robolectric.buildActivity(SetupActivity.class, shortcut).create();
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void vipChangeRebuildsThePagesAndHidesTheCoinAndWheelIcons() {
    MainActivity main = start();
    pager(main).setCurrentItem(2);
    idle(500);
    Fragment earn = (Fragment) pager(main).getAdapter().instantiateItem(pager(main), 2);
    assertTrue(earn instanceof GoldRewardFragment);
    // Clicking the earn page's root view opens the gold screen.
    earn.getView().performClick();
    assertEquals(GoldMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    FeatureFlags.putBoolean("keyboard_vip", true);
    // With VIP set first, the subscription_success broadcast makes the activity rebuild: the
    // language page takes slot 2, and the coin and wheel icons go.
    CoinBroadcaster.sendBroadcast(main, null, null, "subscription_success");
    idle(500);
    assertTrue(pager(main).getAdapter().instantiateItem(pager(main), 2) instanceof LanguageFragment);
    assertEquals(main.getString(R.string.lbl_language), pager(main).getAdapter().getPageTitle(2));
    assertEquals(View.GONE, main.findViewById(R.id.coin_img_gif).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.wheel_img).getVisibility());
  }

  @Test
  public void entriesOpenTheirPageWithTheGuideData() {
    MainActivity.startWithTab(app, MainActivity.TAB_STICKER, MainActivity.START_FROM_APP);
    // startWithTab starts from the application, so its intent is read from the app's shadow and
    // used to build the activity.
    ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class,
        shadowOf(app).getNextStartedActivity()).setup();
    assertEquals(1, pager(open.get()).getCurrentItem());
    MainActivity.startWithTab(app, MainActivity.TAB_COIN, MainActivity.START_FROM_APP);
    // newIntent reaches the already open activity, which must switch to the coin tab without being
    // rebuilt.
    open.newIntent(shadowOf(app).getNextStartedActivity());
    assertEquals(2, pager(open.get()).getCurrentItem());

    // An outside clean-action launch opens the skin page, and its custom data and result-page
    // value become that page's guide arguments.
    Intent clean = new Intent("mobi.android.START_ACTIVITY_ACTION_CLEAN")
        .putExtra("whether_with_result_page_key", "target_activity_without_result_page")
        .putExtra("app_custom_data", "skin7");
    MainActivity main = start(clean);
    assertEquals(0, pager(main).getCurrentItem());
    Fragment skins = (Fragment) pager(main).getAdapter().instantiateItem(pager(main), 0);
    assertEquals("skin7", skins.getArguments().getString("guide_skin_id"));
    assertEquals("target_activity_without_result_page", skins.getArguments().getString("guide_value"));

    // The exit action opens the sticker page instead, with the custom data as its guide sticker
    // id.
    Intent exit = new Intent("mobi.android.START_ACTIVITY_ACTION_EXIT")
        .putExtra("whether_with_result_page_key", "target_activity_without_result_page")
        .putExtra("app_custom_data", "sticker9");
    main = start(exit);
    assertEquals(1, pager(main).getCurrentItem());
    Fragment stickers = (Fragment) pager(main).getAdapter().instantiateItem(pager(main), 1);
    assertEquals("sticker9", stickers.getArguments().getString("guide_sticker_id"));
  }

  @Test
  public void outsideLaunchesOpenTheMainScreenAndReachAnOpenOne() {
    ActivityController<MainActivity> outside = Robolectric.buildActivity(MainActivity.class,
        new Intent("mobi.android.START_ACTIVITY_ACTION_CLEAN")).setup();
    // Pausing and resuming must leave an outside launch on the skin page.
    outside.pause().resume();
    assertEquals(0, pager(outside.get()).getCurrentItem());

    ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class,
        new Intent(app, MainActivity.class)).setup();
    pager(open.get()).setCurrentItem(1);
    // Clears the log so the CleanAction check sees only what newIntent logged.
    ShadowLog.clear();
    // Delivered to an activity showing page 1, the clean action brings it back to page 0.
    open.newIntent(new Intent("mobi.android.START_ACTIVITY_ACTION_CLEAN")
        .putExtra("whether_with_result_page_key", "target_activity_without_result_page"));
    assertEquals(0, pager(open.get()).getCurrentItem());
    assertTrue(ShadowLog.getLogsForTag("StartupCleaner").toString().contains("CleanAction"));
  }

  @Test
  public void notificationAccessIsReadOnTheResumeAfterItsSettingsPage() {
    // With permission_first_start off, the first launch is the notification-listener settings page
    // rather than the billing offer.
    FeatureFlags.putBoolean("permission_first_start", false);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
        new Intent(app, MainActivity.class)).setup();
    idle(500);
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    // No success is logged while access is still missing.
    assertFalse(ShadowLog.getLogsForTag("StartupCleaner").toString().contains("NotificationPermission"));

    // Grants access by naming the listener service in the secure setting the support library
    // reads.
    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
        app.getPackageName() + "/com.rendalia.service.NotificationMonitorService");
    // The resume after returning from the settings page is where access is read again.
    controller.pause().resume();
    assertTrue(ShadowLog.getLogsForTag("StartupCleaner").toString().contains("NotificationManagePermissionApplySuccess"));
    // The support library keeps the last list it read until the setting changes again.
    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    // Reading once more after clearing gives the library an empty list again, so later tests start
    // without access.
    NotificationManagerCompat.getEnabledListenerPackages(app);
  }

  @Test
  public void firstStartOffersVipThenThePermissionChainAsksOneStepAtATimeOncePerDay() {
    // Usage access is denied through AppOps, so the chain goes on to its usage-settings step.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
        AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
        new Intent(app, MainActivity.class)).setup();
    MainActivity main = controller.get();
    // 2.5 s of looper time lets the first-start VIP offer appear; it is started for a result.
    idle(2500);
    ShadowActivity.IntentForResult offer = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(BillingActivity.class.getName(), offer.intent.getComponent().getClassName());
    assertEquals("app first start", offer.intent.getStringExtra("from_page"));

    // Result code 108 from billing moves the chain on to the notification-listener settings page.
    shadowOf(main).receiveResult(offer.intent, 108, null);
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    idle(100);
    // The resume after that page shows the permission dialog for the next step.
    controller.pause().resume();
    assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    ShadowDialog.getLatestDialog().findViewById(R.id.permission_confirm).performClick();
    // Confirming requests the first storage permission.
    assertEquals(RuntimePermissions.STORAGE[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    // Discards one launch recorded in between, so the next read is the usage-access settings page.
    shadowOf(main).getNextStartedActivity();
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

    shadowOf(app).clearNextStartedActivities();
    // A second start straight after must launch nothing within 2.5 s.
    main = start();
    idle(2500);
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void languageManagerListsDownloadedDictionariesAndDeletesTheSelected() throws Exception {
    DictionaryManager dm = DictionaryManager.getInstance();
    // Waits up to about 6 s of real time for the catalogue to list at least two dictionaries.
    for (int i = 0; i < 300 && dm.getDictionaries().size() < 2; i++) {
      Thread.sleep(20);
    }
    // Downloads both with no callback, then polls until each reports itself downloaded.
    dm.loadDictionaryAsync("en_US", null);
    dm.loadDictionaryAsync("names", null);
    for (int i = 0; i < 300 && !(downloaded(dm, "en_US") && downloaded(dm, "names")); i++) {
      Thread.sleep(20);
    }
    // VIP puts the language page at index 2, whose manager is the thesaurus list.
    FeatureFlags.putBoolean("keyboard_vip", true);
    MainActivity main = start();
    pager(main).setCurrentItem(2);
    idle(500);
    assertTrue(manager(main) instanceof ThesaurusMgrFragment);
    SlidingUpPanelLayout panel = main.findViewById(R.id.sliding_layout);
    main.findViewById(R.id.layout_manage_title).performClick();
    frames(panel);
    android.support.v7.widget.RecyclerView list = main.findViewById(R.id.thesaurus_rv);
    assertEquals(2, list.getAdapter().getItemCount());
    // A catalogue refresh that renames a dictionary reaches the open list.
    String catalogue = new String(server.file("dictionary/list"), StandardCharsets.UTF_8);
    // Serves a copy of the catalogue with one name changed; the route is removed right after the
    // reload so later requests get the real file.
    AppServer.ROUTES.put("dictionary/list", (exchange, s) -> catalogue.replace("First names", "Given names").getBytes(StandardCharsets.UTF_8));
    // reload(true) fetches the catalogue again; after idling, the open list must show the new name
    // in its second row.
    dm.reload(true);
    AppServer.ROUTES.remove("dictionary/list");
    idle(500);
    assertEquals("Given names", ((TextView) list.getChildAt(1).findViewById(R.id.name_txt)).getText().toString());

    // Selects the first row, then deletes it through its own icon and the confirm dialog.
    list.getChildAt(0).performClick();
    list.getChildAt(0).findViewById(R.id.img_delete).performClick();
    confirm();
    assertEquals(1, list.getAdapter().getItemCount());

    ((CheckBox) main.findViewById(R.id.thesaurus_cb_select_all)).setChecked(true);
    // Select all, then the bulk delete empties the list and clears the downloaded state of both
    // dictionaries.
    main.findViewById(R.id.thesaurus_bel_img).performClick();
    confirm();
    assertEquals(0, list.getAdapter().getItemCount());
    assertFalse(downloaded(dm, "en_US") || downloaded(dm, "names"));
  }

  void confirm() {
    // Finds the confirm button in the latest dialog by its label text, clicks the first match,
    // then idles so the deletion's posted work runs.
    ArrayList<View> found = new ArrayList<>();
    ShadowDialog.getLatestDialog().getWindow().getDecorView()
        .findViewsWithText(found, app.getString(R.string.lbl_confirm), View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
    idle(500);
  }

  static boolean downloaded(DictionaryManager dm, String id) {
    // True only when the id is listed and marked downloaded; an unknown id gives false.
    for (DictionaryInfo d : dm.getDictionaries()) {
      if (d.getId().equals(id) && d.isDownloaded()) {
        return true;
      }
    }
    return false;
  }
}
