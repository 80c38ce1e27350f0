package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.model.RecordDownloadStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The skin manager. It loads the classic and simple skin catalogues from the
 * app's server (the "app.server" setting), downloads skin files into the app's "skins" folder,
 * keeps their versions and download states, and applies, pauses and removes skins. Each change
 * goes out as a com.rendalia.latin.ime.tap.*SKIN* broadcast with the extras StickerUtil reads.
 */
public class SkinManager {
  private static final Logger LOG = LoggerFactory.getLogger("SkinManager");
  private static final String SERVER = "http://skins.example";
  private static final String ACTION = "com.rendalia.latin.ime.tap.";
  private static final String CURRENT_SKIN = "current_skin";
  /** Prefix of the key keeping a downloaded skin file's version. */
  private static final String VERSION = "version_";
  public static final int LOAD_IDLE = 0;
  public static final int LOAD_RUNNING = 1;
  public static final int LOAD_FAILED = 2;
  public static final int LOAD_DONE = 3;
  private static SkinManager instance;

  /** The skin store's page and tab, as FeatureFlags.setPageState keeps them. */
  public int pageType = 0;
  public int tabType = 0;
  /** Where the store was opened from, such as "message" for a notification. */
  public final Set<String> messageSources = new HashSet<>();
  /** The skin notification's extra holding the skin's package. */
  public final String extraPackageNameKey = "package_name";
  public boolean openedFromNotification;

  private final Map<String, Boolean> downloadStates = new HashMap<>();
  private final Map<String, RecordDownloadStatus> statuses = new ConcurrentHashMap<>();
  private final Map<String, Long> downloadedBytes = new ConcurrentHashMap<>();
  private final Set<String> applyWhenDone = new HashSet<>();
  private final Set<String> autoDownloadIds = new HashSet<>();
  private List<SkinRecord> classicSkins = new ArrayList<>();
  private List<SkinInfo> simpleSkins = new ArrayList<>();
  private String pushedSkinId;
  private boolean needToPush;
  private int loadState = LOAD_IDLE;

  private static class Catalogue {
    List<SkinRecord> classic;
    List<SkinInfo> simple;
    Map<String, Map<String, String>> ads;
    AppConfigHolder.PullConfig pull;
  }

  /** The first call starts loading the catalogues. */
  public static synchronized SkinManager getInstance() {
    if (instance == null) {
      instance = new SkinManager();
      instance.reload();
    }
    return instance;
  }

  public int getLoadState() {
    return loadState;
  }

  /** Fetches both catalogues with the skin page's ad and promotion rows; SKIN_UPDATE follows. */
  public void reload() {
    if (loadState == LOAD_RUNNING) {
      return;
    }
    loadState = LOAD_RUNNING;
    MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<Catalogue>() {
      @Override
      public Catalogue call() throws IOException {
        HttpURLConnection connection = open("skin/list");
        try (InputStream in = connection.getInputStream()) {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
          return new Gson().fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), Catalogue.class);
        } finally {
          connection.disconnect();
        }
      }

      @Override
      public void onSuccess(Catalogue catalogue) {
        classicSkins = catalogue.classic == null ? new ArrayList<SkinRecord>() : catalogue.classic;
        simpleSkins = catalogue.simple == null ? new ArrayList<SkinInfo>() : catalogue.simple;
        for (SkinRecord record : classicSkins) {
          record.localVersion = prefs().getInt(VERSION + record.getId(), 0);
          downloadStates.put(record.getId(), record.localVersion > 0);
        }
        for (SkinInfo info : simpleSkins) {
          info.localVersion = prefs().getInt(VERSION + info.getId(), 0);
        }
        AppConfigHolder.getInstance().setPullConfig(catalogue.pull);
        InnerAdManager.getInstance().setAds(catalogue.ads);
        loadState = LOAD_DONE;
        send("SKIN_UPDATE", null);
      }

      @Override
      public void onError(Throwable e) {
        LOG.debug("skin catalogue: " + e);
        loadState = LOAD_FAILED;
        send("SKIN_UPDATE", null);
      }
    });
  }

  /** Skin id to downloaded, for the classic skins; the map is live. */
  public Map<String, Boolean> getDownloadStates() {
    return downloadStates;
  }

  public List<SkinRecord> getClassicSkins() {
    return classicSkins;
  }

  public List<SkinInfo> getSimpleSkins() {
    return simpleSkins;
  }

  public SkinInfo getSkinById(String id) {
    for (SkinInfo info : simpleSkins) {
      if (info.getId().equals(id)) {
        return info;
      }
    }
    return null;
  }

  private SkinRecord getRecordById(String id) {
    for (SkinRecord record : classicSkins) {
      if (record.getId().equals(id)) {
        return record;
      }
    }
    return null;
  }

  /** True while a gift, guide or pushed skin waits for the store to scroll to it. */
  public boolean needToScroll() {
    return !autoDownloadIds.isEmpty() || needToPush;
  }

  /** Marks a skin the store should bring forward (a gift or a guide), or clears the mark. */
  public void setDownloadEnabled(boolean enabled, String id) {
    if (enabled) {
      autoDownloadIds.add(id);
    } else {
      autoDownloadIds.remove(id);
    }
  }

  /** Marks a pushed skin: the store scrolls to it; its download waits for the user's tap. */
  public void setPushedSkin(boolean push, String id) {
    pushedSkinId = id;
    needToPush = push;
  }

  public boolean hasPushedSkins() {
    return needToPush;
  }

  public void setNeedToPush(boolean needToPush) {
    this.needToPush = needToPush;
  }

  public String getPushedSkinId() {
    return pushedSkinId;
  }

  public List<SkinRecord> getPushedClassicSkins() {
    List<SkinRecord> pushed = new ArrayList<>();
    if (getClassicPushedSkin(pushedSkinId) != null) {
      pushed.add(getClassicPushedSkin(pushedSkinId));
    }
    return pushed;
  }

  public List<SkinInfo> getPushedSimpleSkins() {
    List<SkinInfo> pushed = new ArrayList<>();
    if (getSimplePushedSkin(pushedSkinId) != null) {
      pushed.add(getSimplePushedSkin(pushedSkinId));
    }
    return pushed;
  }

  public SkinRecord getClassicPushedSkin(String id) {
    return id == null ? null : getRecordById(id);
  }

  public SkinInfo getSimplePushedSkin(String id) {
    return id == null ? null : getSkinById(id);
  }

  /** Applies the simple skin, downloading it first when it is missing or out of date. */
  public void selectSkin(String id) {
    autoDownloadIds.remove(id);
    SkinInfo info = getSkinById(id);
    if (info == null || isDownloading(id)) {
      return;
    }
    if (info.isDownloaded() && info.isUpToDate()) {
      applySkin(info);
    } else {
      applyWhenDone.add(id);
      download(id, info.getVersion(), false);
    }
  }

  /** A skin notification's choice: applied as selectSkin does, unless the skin is still locked. */
  public void selectSkin(String id, boolean fromNotification) {
    if (SkinUnlockHelper.isLocked(id) && !FeatureFlags.getBoolean("keyboard_vip")) {
      LOG.debug("locked skin " + id + (fromNotification ? " from a notification" : ""));
      return;
    }
    selectSkin(id);
  }

  /** Every skin of both catalogues; empty until they load. */
  public List<Object> getSkinList() {
    List<Object> skins = new ArrayList<Object>(classicSkins);
    skins.addAll(simpleSkins);
    return skins;
  }

  /** Keeps the notification state of a skin package (2: opened). */
  public void updateState(String pkg, int state) {
    prefs().edit().putInt("state_" + pkg, state).apply();
  }

  /** Downloads the classic skin's file. */
  public void downloadSkinPackage(String id) {
    SkinRecord record = getRecordById(id);
    if (record != null && !isDownloading(id)) {
      download(id, record.getVersion(), true);
    }
  }

  public void pauseSkinDownload(String id) {
    RecordDownloadStatus status = statuses.get(id);
    if (status != null && status.getStatus() == RecordDownloadStatus.RUNNING) {
      status.setStatus(RecordDownloadStatus.PAUSED);
    }
  }

  public RecordDownloadStatus getDownloadStatus(String id) {
    return statuses.get(id);
  }

  public static boolean isDownloading(String id) {
    RecordDownloadStatus status = getInstance().statuses.get(id);
    return status != null && status.getStatus() == RecordDownloadStatus.RUNNING;
  }

  public static long getDownloadedBytes(String id) {
    Long bytes = getInstance().downloadedBytes.get(id);
    return bytes == null ? 0 : bytes;
  }

  /** True when the skin's file is on this device. */
  public static boolean isSkinOwned(String id) {
    return prefs().getInt(VERSION + id, 0) > 0;
  }

  public void applySkin(String id, String tab) {
    LOG.debug("apply " + id + " from " + tab);
    prefs().edit().putString(CURRENT_SKIN, id).apply();
    send("SKIN_CHANGED", extras(id));
  }

  public void applySkin(SkinInfo info) {
    applySkin(info.getId(), "app");
  }

  public boolean isSkinInUse(SkinRecord record) {
    return record.getId().equals(prefs().getString(CURRENT_SKIN, null));
  }

  public boolean isSkinInUse(SkinInfo info) {
    return info.getId().equals(prefs().getString(CURRENT_SKIN, null));
  }

  /** Deletes the skin's file and forgets its download. */
  public void removeSkin(String id) {
    new File(skinDir(), id).delete();
    prefs().edit().remove(VERSION + id).apply();
    if (id.equals(prefs().getString(CURRENT_SKIN, null))) {
      prefs().edit().remove(CURRENT_SKIN).apply();
    }
    statuses.remove(id);
    downloadedBytes.remove(id);
    setLocalVersion(id, 0);
    send(getRecordById(id) != null ? "EXTERNAL_SKIN_REMOVED" : "SKIN_REMOVED", extras(id));
  }

  private void setLocalVersion(String id, int version) {
    SkinRecord record = getRecordById(id);
    if (record != null) {
      record.localVersion = version;
      downloadStates.put(id, version > 0);
    }
    SkinInfo info = getSkinById(id);
    if (info != null) {
      info.localVersion = version;
    }
  }

  /**
   * Fetches skin/file/<id> into the skins folder with START, PROGRESS and then SUCCESS or FAILED
   * broadcasts (ACTION_EXTERNAL_* for classic skins). A pause ends it as a cancelled failure.
   */
  private void download(final String id, final int version, boolean external) {
    final String prefix = external ? "ACTION_EXTERNAL_SKIN_DOWNLOAD_" : "ACTION_SKIN_DOWNLOAD_";
    final RecordDownloadStatus status = new RecordDownloadStatus(RecordDownloadStatus.RUNNING);
    statuses.put(id, status);
    downloadedBytes.put(id, 0L);
    send(prefix + "START", extras(id));
    MainApp.getInstance().getTaskExecutor().submit(new BackgroundTask<File>() {
      @Override
      public File call() throws IOException {
        File part = new File(skinDir(), id + ".part");
        HttpURLConnection connection = open("skin/file/" + id);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
          copy(in, out, status, connection.getContentLength());
        } finally {
          connection.disconnect();
        }
        File file = new File(skinDir(), id);
        if (!part.renameTo(file)) {
          throw new IOException("cannot keep " + file);
        }
        return file;
      }

      @Override
      public void onSuccess(File file) {
        status.setStatus(RecordDownloadStatus.DONE);
        prefs().edit().putInt(VERSION + id, version).apply();
        setLocalVersion(id, version);
        if (applyWhenDone.remove(id)) {
          applySkin(id, "app");
        }
        send(prefix + "SUCCESS", extras(id));
      }

      @Override
      public void onError(Throwable e) {
        LOG.debug("skin download " + id + ": " + e);
        applyWhenDone.remove(id);
        boolean cancelled = status.getStatus() == RecordDownloadStatus.PAUSED;
        if (!cancelled) {
          status.setStatus(RecordDownloadStatus.FAILED);
        }
        Bundle extras = extras(id);
        extras.putBoolean(StickerUtil.EXTRA_CANCELLED, cancelled);
        extras.putString(StickerUtil.EXTRA_ERROR, MainApp.getAppContext().getString(R.string.skin_download_failed));
        send(prefix + "FAILED", extras);
      }

      /** Copies with a PROGRESS broadcast per block; a pause stops it. */
      private void copy(InputStream in, OutputStream out, RecordDownloadStatus status, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
          if (status.getStatus() == RecordDownloadStatus.PAUSED) {
            throw new InterruptedIOException("paused");
          }
          out.write(buffer, 0, n);
          done += n;
          downloadedBytes.put(id, done);
          Bundle extras = extras(id);
          extras.putLong(StickerUtil.EXTRA_TOTAL, total);
          extras.putLong(StickerUtil.EXTRA_DOWNLOADED, done);
          send(prefix + "PROGRESS", extras);
        }
      }
    });
  }

  private static HttpURLConnection open(String path) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server", SERVER) + "/" + path).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    int code = connection.getResponseCode();
    if (code >= 400) {
      connection.disconnect();
      throw new IOException(path + ": HTTP " + code);
    }
    return connection;
  }

  private static File skinDir() {
    return MainApp.getAppContext().getDir("skins", Context.MODE_PRIVATE);
  }

  private static SharedPreferences prefs() {
    return MainApp.getAppContext().getSharedPreferences("skin_store", Context.MODE_PRIVATE);
  }

  private static Bundle extras(String id) {
    Bundle extras = new Bundle();
    extras.putString(StickerUtil.EXTRA_ID, id);
    return extras;
  }

  private static void send(String action, Bundle extras) {
    BroadcastHelper.send(MainApp.getAppContext(), null, extras, ACTION + action);
  }
}
