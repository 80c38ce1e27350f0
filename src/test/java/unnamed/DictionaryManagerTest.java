/*
 * Runs DictionaryManager against a local AppServer and checks catalogue storage, downloading,
 * removal and per-language loading through the broadcasts the manager sends. One static server
 * serves the whole class. Before each test, the manager's first refresh is awaited and a receiver
 * starts recording every dictionary broadcast into received, which actions() reads. The manager
 * works off the main thread, so checks go through waitFor, which drains the main looper between
 * polls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rendalia.ime.MainApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerTest {
  /**
   * Started once for the class; restore() points the server setting back at its url after a test
   * redirects it.
   */
  static AppServer server;
  final List<Intent> received = new ArrayList<>();
  final BroadcastReceiver recorder = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      received.add(intent);
    }
  };
  DictionaryManager dm;
  Locale defaultLocale = Locale.getDefault();

  @BeforeClass
  public static void startServer() throws Exception {
    server = AppServer.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** The app's start made the manager; its first refresh fills the catalogue from the server. */
  @Before
  public void waitForCatalogue() throws Exception {
    dm = DictionaryManager.getInstance();
    waitFor(() -> dm.getDictionaries().size() == 2);
    // The filter covers the six dictionary actions that the tests look for in actions().
    DeviceInfo.registerReceiver(MainApp.getAppContext(), recorder, ReceiverHelper.buildFilter(null,
        DictionaryManager.ACTION_DICTIONARY_UPDATE, DictionaryManager.ACTION_DICTIONARY_REMOVED,
        DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_START, DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_PROGRESS,
        DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_SUCCESS, DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_FAILED));
  }

  @After
  public void restore() {
    // Undoes the server redirect and the locale change that tests make, since the manager, the
    // system property and the default locale all outlive a single test.
    System.setProperty(AppServer.SETTING, server.url);
    Locale.setDefault(defaultLocale);
  }

  @Test
  public void catalogueIsStoredIndexedAndNotFetchedAgainBeforeDue() throws Exception {
    assertEquals(2, dm.getCategories().size());
    assertEquals("en_US", dm.getDictionariesByCategory().get(1).get(0).getId());
    // Both catalogue entries are also persisted as database rows.
    assertEquals(2, DatabaseManager.getInstance().getDbUtils().findAll(DictionaryInfo.class).size());

    // Not due: no fetch, so the pass succeeds and broadcasts even with the server gone.
    System.setProperty(AppServer.SETTING, "http://127.0.0.1:9");
    dm.reload(false);
    waitFor(() -> actions().contains(DictionaryManager.ACTION_DICTIONARY_UPDATE));
    // Forced: the fetch fails, nothing is broadcast and the lists stay.
    received.clear();
    dm.reload(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(received.isEmpty());
    assertEquals(2, dm.getDictionaries().size());
  }

  @Test
  public void downloadUnpacksStoresThePathAndBroadcasts() throws Exception {
    assertTrue(dm.loadDictionaryAsync("names", null));
    waitFor(() -> actions().contains(DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_SUCCESS));
    // The first broadcast is the start, and it carries the dictionary id under EXTRA_ID.
    assertEquals(DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_START, actions().get(0));
    assertTrue(actions().contains(DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_PROGRESS));
    assertEquals("names", received.get(0).getStringExtra(ResourceDataHelper.EXTRA_ID));
    String path = find("names").getLocalPath();
    // The archive is unpacked beside the stored path, into a directory named with a .dir suffix.
    assertTrue(new File(path + ".dir", "fr.dict").exists());

    // A refresh keeps the downloaded path.
    dm.reload(true);
    assertEquals(path, find("names").getLocalPath());

    DictionaryInfo outside = new DictionaryInfo();
    outside.id = "outside";
    // This version's fileName starts with ../ and so points outside the download directory;
    // loadDictionaryAsync refuses it by returning false.
    outside.versions = "[{\"url\":\"dictionary/file/names.zip\",\"fileName\":\"../names.zip\",\"version\":1}]";
    outside.mergeInto(dm.dictionaries);
    assertFalse(dm.loadDictionaryAsync("outside", null));
  }

  @Test
  public void removeDeletesTheFilesAndClearsThePath() throws Exception {
    assertTrue(dm.loadDictionaryAsync("en_US", null));
    waitFor(() -> actions().contains(DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_SUCCESS));
    File file = new File(find("en_US").getLocalPath());
    assertTrue(file.exists());

    assertTrue(dm.removeDictionary("en_US"));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(file.exists());
    assertNull(find("en_US").getLocalPath());
    // The cleared path is checked both in memory and in the stored rows; get(0) relies on en_US
    // being the first stored row.
    assertNull(ResourceDataHelper.loadAll(DatabaseManager.getInstance().getDbUtils(), DictionaryInfo.class)
        .get(0).getLocalPath());
    assertTrue(actions().contains(DictionaryManager.ACTION_DICTIONARY_REMOVED));
  }

  @Test
  public void languageEventsOpenTheCurrentLanguagesFile() throws Exception {
    // Downloaded while the language has no file in the archive: nothing is opened.
    Locale.setDefault(Locale.GERMANY);
    assertTrue(dm.loadDictionaryAsync("names", null));
    waitFor(() -> actions().contains(DictionaryManager.ACTION_DICTIONARY_DOWNLOAD_SUCCESS));
    // Waiting on an empty task from serialExecutor lets the work queued ahead of it finish before
    // the cache is checked.
    dm.serialExecutor.submit(() -> { }).get();
    assertTrue(dm.getCachedResources().isEmpty());

    Locale.setDefault(Locale.US);
    // Under the US locale, the language broadcast makes the manager open en.dict from the
    // downloaded archive.
    BroadcastHelper.send(MainApp.getAppContext(), null, null, "com.rendalia.latin.ime.tap.LANGUAGE_INITED");
    waitFor(() -> dm.getCachedResources().size() == 1);
    assertTrue(((FileDictionary) dm.getCachedResources().get(0)).path.endsWith("en.dict"));

    Locale.setDefault(Locale.FRANCE);
    BroadcastHelper.send(MainApp.getAppContext(), null, null, "com.rendalia.latin.ime.tap.LANGUAGE_CHANGED");
    // A change to France replaces the cached file with fr.dict.
    waitFor(() -> ((FileDictionary) dm.getCachedResources().get(0)).path.endsWith("fr.dict"));
  }

  /**
   * Linear search by id over the current list; returns null when no entry matches.
   */
  DictionaryInfo find(String id) {
    for (DictionaryInfo d : dm.getDictionaries()) {
      if (d.getId().equals(id)) {
        return d;
      }
    }
    return null;
  }

  /**
   * Returns the actions in the order the broadcasts were received.
   */
  List<String> actions() {
    List<String> actions = new ArrayList<>();
    for (Intent intent : received) {
      actions.add(intent.getAction());
    }
    return actions;
  }

  /**
   * Polls up to 500 times with 20 ms sleeps, about 10 seconds, and idles the main looper before
   * each check so posted broadcasts and callbacks are delivered. Throws AssertionError on timeout;
   * NoteManagerTest reuses this method.
   */
  public static void waitFor(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("timed out");
  }
}
