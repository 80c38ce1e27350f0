/*
 * Exercises the app's broadcast receivers and its status service under Robolectric. Each test
 * builds an Intent, usually from the shared ACTION prefix plus a suffix, and sends it through
 * send(). It then checks the activity the receivers started, the singletons they touched
 * (PushIdManager, FeatureFlags, SkinManager) and the shared preferences they wrote. One AppServer
 * runs for the whole class and is stopped after the last test. Singletons keep their state between
 * tests, so tests that seed PushIdManager ids clear them before returning. Work that finishes
 * later is waited out by await, which polls a condition while idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.latin.activity.CommonWebActivity;
import com.rendalia.ime.latin.activity.MainActivity;
import com.rendalia.ime.latin.activity.SplashScreenActivity;
import com.rendalia.ime.latin.activity.YhSearchActivity;
import com.rendalia.ime.latin.setup.SetupGuideActivity;
import com.rendalia.receiver.PushReceiver;
import com.rendalia.service.StatusService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  /**
   * The suffix a test appends, such as NEWS_NOTIFICATION or UPDATE, selects which branch of the
   * receiver runs.
   */
  private static final String ACTION = "com.rendalia.latin.ime.tap.";
  private static AppServer server;
  private final Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    // Static and started once for the class, so every test shares the same server and port.
    server = AppServer.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Sends the broadcast as the system would and runs the manifest's receivers. */
  private void send(Intent intent) {
    // The broadcast is only queued on the main looper; idling it runs the matching onReceive calls
    // now, so the assertions that follow see their effects.
    app.sendBroadcast(intent.setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Intent nextStarted() {
    // Pops the oldest activity start that has not been read yet, or gives null when none is left.
    // Tests use assertNull on it to prove that a push opened no screen.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void newsAndSearchNotificationsDropTheirIdsAndOpenTheirScreens() {
    // Seeds ids 7, 8 and 9, and maps 7 to 70 and 8 to 80, so each notification below can be seen
    // removing exactly its own note_id.
    PushIdManager ids = PushIdManager.getInstance();
    ids.getIds().addAll(Arrays.asList(7, 8, 9));
    ids.getPidMap().put(7, 70);
    ids.getPidMap().put(8, 80);
    send(new Intent(ACTION + "NEWS_NOTIFICATION").putExtra("note_id", 7)
        .putExtra("intent_extra_news_url", "http://127.0.0.1/news"));

    Intent started = nextStarted();
    assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("http://127.0.0.1/news", started.getStringExtra("news_url"));
    // With 7 gone, the saved map is written as JSON holding only 8 to 80.
    assertEquals(Arrays.asList(8, 9), ids.getIds());
    assertEquals("{\"8\":80}", app.getSharedPreferences("push_ids", Context.MODE_PRIVATE).getString("pid_map", ""));

    send(new Intent(ACTION + "SEARCH_NOTIFICATION").putExtra("note_id", 8));
    assertEquals(YhSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(FeatureFlags.getBoolean("search_update"));
    assertTrue(SkinManager.getInstance().messageSources.contains("message"));
    // Dropping 8 leaves [9], and the map becomes {} because 9 never had an entry.
    assertEquals(Arrays.asList(9), ids.getIds());
    assertEquals("{}", app.getSharedPreferences("push_ids", Context.MODE_PRIVATE).getString("pid_map", ""));
    // PushIdManager is a shared singleton, so the leftover id 9 is cleared for later tests.
    ids.getIds().clear();
  }

  @Test
  public void skinNotificationSelectsItsSkinOnlyOnceUnlocked() throws Exception {
    // Nulls the singleton's private instance field so getInstance builds a fresh SkinManager whose
    // load starts again, then waits for LOAD_DONE.
    Field instance = SkinManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    final SkinManager skins = SkinManager.getInstance();
    await(() -> skins.getLoadState() == SkinManager.LOAD_DONE);
    SharedPreferences store = app.getSharedPreferences("skin_store", Context.MODE_PRIVATE);
    Intent notification = new Intent(ACTION + "SKIN_NOTIFICATION")
        .putExtra(skins.extraPackageNameKey, "com.rendalia.ime.skin.meadow")
        .putExtra(StickerUtil.EXTRA_SKIN_NAME, "Meadow").putExtra(StickerUtil.EXTRA_THEME_ID, "s2");

    // Before keyboard_vip is set here, the notification only records state 2 for the skin package
    // and starts no download for s2.
    send(notification);
    assertTrue(skins.openedFromNotification);
    assertEquals(2, store.getInt("state_com.rendalia.ime.skin.meadow", 0));
    assertNull(skins.getDownloadStatus("s2"));

    FeatureFlags.putBoolean("keyboard_vip", true);
    // The same intent sent again after the flag is set makes s2 the current skin. That write can
    // land after send returns, so it is polled.
    send(notification);
    await(() -> "s2".equals(store.getString("current_skin", null)));
  }

  /**
   * Every push uses note_id 5; package_id carries the skin, sticker or dictionary id, and is null
   * for actions that need none.
   */
  private Intent push(String action, String packageId) {
    return new Intent(ACTION + action).putExtra("note_id", 5).putExtra("package_id", packageId);
  }

  /**
   * A tab of -1 means the started intent carries no "tab" extra at all, as getIntExtra falls back
   * to it.
   */
  private void assertOpened(Class<?> screen, int tab) {
    Intent started = nextStarted();
    assertEquals(screen.getName(), started.getComponent().getClassName());
    assertEquals(tab, started.getIntExtra("tab", -1));
  }

  @Test
  public void pushActionsOpenTheirPagesStartTheirDownloadsAndDropTheirIds() throws Exception {
    // Seeded so the first push can be seen removing note 5.
    PushIdManager.getInstance().getIds().add(5);
    send(push("SETTING_FLASH_KEYBOARD", null));
    assertOpened(SetupGuideActivity.class, -1);
    assertFalse(PushIdManager.getInstance().getIds().contains(5));
    assertEquals(ACTION + "SETTING_FLASH_KEYBOARD", FeatureFlags.getString("action"));
    send(push("FLASH_KEYBOARD_START_FAILED", null));
    assertOpened(SetupGuideActivity.class, -1);

    // The score push only sets flags; assertNull shows that it opened no screen.
    send(push("SCORE_FLASH_KEYBOARD", null));
    assertTrue(FeatureFlags.getBoolean("go_score"));
    assertEquals("push", FeatureFlags.getString(PushReceiver.SCORE_NOTE));
    assertNull(nextStarted());

    // NEW_SKIN opens MainActivity on tab 0 and records s3 as the pushed skin. NEW_STICKER opens
    // tab 1 and queues sticker st1 for download.
    send(push("NEW_SKIN", "s3"));
    assertOpened(MainActivity.class, 0);
    assertEquals("s3", SkinManager.getInstance().getPushedSkinId());
    assertTrue(FeatureFlags.getBoolean("push_skin_down_btn"));
    send(push("NEW_STICKER", "st1"));
    assertOpened(MainActivity.class, 1);
    assertTrue(StickerDownloadManager.getInstance().getDownloadingList().contains("st1"));

    final List<String> dictionaries = new ArrayList<>();
    // Collects the id of every dictionary that reports a successful download, so the NEWLANGUAGE
    // push can be awaited until "names" arrives.
    DeviceInfo.registerReceiver(app, new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        dictionaries.add(intent.getStringExtra(ResourceDataHelper.EXTRA_ID));
      }
    }, ReceiverHelper.buildFilter(null, DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_SUCCESS));
    send(push("NEWLANGUAGE", "names"));
    await(() -> dictionaries.contains("names"));
    assertTrue(FeatureFlags.getBoolean("push_lang_down_btn"));
    assertNull(nextStarted());
  }

  @Test
  public void updatePushOpensTheStoreOrInstallsTheDownloadedApp() throws Exception {
    // With go_google_play, the UPDATE push opens the store page of the app's package.
    FeatureFlags.putString("note_update_action", "go_google_play");
    send(push("UPDATE", null));
    assertEquals("https://play.google.com/store/apps/details?id=com.rendalia.latin.ime.tap", nextStarted().getDataString());

    // A three-byte temp file stands in for the downloaded apk; app_path points the install branch
    // at it.
    File apk = File.createTempFile("update", ".apk");
    apk.deleteOnExit();
    FeatureFlags.putString("note_update_action", "go_install_dialog");
    FeatureFlags.putString("app_path", apk.getPath());
    Files.write(apk.toPath(), new byte[] {1, 2, 3});
    send(push("UPDATE", null));
    Intent install = nextStarted();
    // The install intent exposes the file through a content URI with read permission granted.
    // Reading through the resolver gives back the 3 bytes written above.
    assertEquals("content", install.getData().getScheme());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
      assertEquals(3, in.read(new byte[8]));
    }
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The apk's permissions come back as owner read and write, nothing for the group, and read for
    // others.
    assertEquals("rw----r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 500 rounds of idle plus a 10 ms sleep, so roughly five seconds before the final
    // assertTrue fails the test.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void autoUpdateClickOpensTheStoreAndDeleteIsKept() {
    // The click opens an ACTION_VIEW intent on a store URL.
    send(new Intent(ACTION + "AUTO_UPDATE_CLICK"));
    Intent started = nextStarted();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertTrue(started.getDataString().startsWith("https://play.google.com/store/apps/details"));

    // The delete time starts at 0 and is set above 0 by AUTO_UPDATE_DELETE, which opens no screen.
    assertEquals(0, FeatureFlags.getLong("auto_update_delete_time"));
    send(new Intent(ACTION + "AUTO_UPDATE_DELETE"));
    assertTrue(FeatureFlags.getLong("auto_update_delete_time") > 0);
    assertNull(nextStarted());
  }

  @Test
  public void bluetoothAndUsbEventsAreReported() throws Exception {
    // the start's catalogue fetch reports its own event first
    DictionaryManagerTest.waitFor(() -> !RefreshPolicy.getInstance().isRefreshDue());
    // Runs only after the refresh is no longer due, so the events list holds just the two
    // broadcasts below, in the order they were sent.
    StartupCleaner.clean();
    // These broadcasts set no package, unlike send(); a single idle afterwards delivers both.
    app.sendBroadcast(new Intent("android.bluetooth.device.action.ACL_CONNECTED"));
    app.sendBroadcast(new Intent("android.hardware.usb.action.USB_DEVICE_DETACHED"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("BluetoothEvent", "UsbEvent"), StartupCleaner.getInstance().events);
  }

  /** Our keyboard is enabled; it is selected when selected is true. */
  private void setKeyboard(boolean selected) {
    // Our keyboard's id in the "package/.class" form that DEFAULT_INPUT_METHOD holds.
    String ours = app.getPackageName() + "/.Ime";
    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The enabled list holds only our keyboard; the secure setting then decides whether it is also
    // the selected one.
    shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(
        new InputMethodInfo(app.getPackageName(), app.getPackageName() + ".Ime", "Keyboard", null)));
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
        selected ? ours : "other.keyboard/.Ime");
  }

  @Test
  public void startedStatusServiceRemindsWhenTheKeyboardIsEnabledButNotSelected() {
    setKeyboard(false);
    // Creating the splash activity starts StatusService. The started intent is taken from the
    // queue, and onStartCommand is run by hand with flags 0 and startId 1.
    Robolectric.buildActivity(SplashScreenActivity.class).create();
    Intent start = shadowOf(app).getNextStartedService();
    assertEquals(StatusService.class.getName(), start.getComponent().getClassName());
    Robolectric.buildService(StatusService.class, start).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Enabled but not selected, so the reminder is posted under NOTE_ID, its id is tracked, and
    // the launcher icon stays visible.
    assertNotNull(shadowOf(nm).getNotification(ImeActivationHelper.NOTE_ID));
    assertTrue(PushIdManager.getInstance().getIds().contains(ImeActivationHelper.NOTE_ID));
    assertFalse(ImeIconManager.getInstance().isHidden());
    PushIdManager.getInstance().getIds().clear();
  }

  @Test
  public void selectedKeyboardHidesTheIconAndAMissingShortcutIsMarkedDeleted() {
    setKeyboard(true);
    FeatureFlags.putBoolean("add_shortcut", true);
    FeatureFlags.putBoolean("is_add_shortcut", true);
    final boolean[] told = new boolean[1];
    ImeIconManager.getInstance().addListener(new ImeIconManager.Listener() {
      @Override
      public void onHidden() {
        told[0] = true;
      }
    });
    // Reports the keyboard as both enabled and activated, which should hide the icon and tell the
    // listener.
    send(new Intent(StatusService.ACTION_IME_STATUS_CHANGED)
        .putExtra(StatusService.EXTRA_IME_ENABLED, true).putExtra(StatusService.EXTRA_IME_ACTIVATED, true));

    assertTrue(told[0] && ImeIconManager.getInstance().isHidden());
    // Hiding the icon disables the splash activity component and sets icon_delete; no notification
    // is left showing.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
        .getComponentEnabledSetting(new ComponentName(app, SplashScreenActivity.class)));
    assertTrue(FeatureFlags.getBoolean("icon_delete"));
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(0, shadowOf(nm).size());
  }
}
