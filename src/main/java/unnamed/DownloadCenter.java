/*
 * Runs resource downloads on a serial executor and records each key's path, state and version in
 * the "downloads" prefs. download writes the path and the DOWNLOADING state at once, then queues
 * fetch. fetch streams the file, calls the listeners for start and progress, lets them reject the
 * result, and ends in success or failure. All listener callbacks run on the executor's thread, not
 * the caller's. The records persist, so a process that dies mid-download leaves DOWNLOADING stored
 * for that key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.rendalia.ime.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads resource files over HTTP, one at a time, and keeps each key's state and version. The
 * listener registered for the type and the one given with the download both hear of it.
 */
public class DownloadCenter implements AppComponent {
  /**
   * These are the values stored under key + ".state". getState returns -1 when no record exists.
   */
  public static final int STATE_DOWNLOADING = 0;
  public static final int STATE_DONE = 1;
  public static final int STATE_FAILED = 2;

  public interface Listener {
    void onStart(Task task);

    void onProgress(Task task, long downloaded);

    /** False turns the download into a failure. */
    boolean onDownloaded(Task task);

    void onSuccess(Task task);

    /**
     * canRetry is true for network or HTTP failures and false when a listener rejected the
     * finished file.
     */
    void onFailed(Task task, boolean canRetry, String message);
  }

  public static class Task {
    public String key;
    public Object data;
    public String path;
    public long totalSize;
    /**
     * Supplies the URL that fetch requests and the version recorded on success.
     */
    ResourceDescriptor descriptor;
  }

  /**
   * One listener per download type. A later registerListener for the same type replaces the
   * earlier one.
   */
  private final SparseArray<Listener> listeners = new SparseArray<>();
  private final Executor executor = new SerialExecutor("DownloadCenter", 0, 1);
  /**
   * Null until init runs, and every record read or write goes through it.
   */
  private SharedPreferences records;

  public static DownloadCenter getInstance() {
    return MainApp.getInstance().getComponent(DownloadCenter.class);
  }

  @Override
  public void init(Context context) {
    records = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
  }

  @Override
  public String getName() {
    return "DownloadCenter";
  }

  public synchronized void registerListener(int type, Listener listener) {
    listeners.put(type, listener);
  }

  public long getVersion(String key) {
    // A version is written only after a successful download, so -1 means the key never completed
    // one or was removed.
    return records.getLong(key + ".version", -1L);
  }

  /** -1 when the key was never downloaded. */
  public int getState(String key) {
    return records.getInt(key + ".state", -1);
  }

  /** Deletes the downloaded file and its record; false when there is none. */
  public boolean remove(String key) {
    // Only the stored path decides whether a record exists. A failed download keeps its path, so
    // it can still be removed here.
    String path = records.getString(key + ".path", null);
    if (path == null) {
      return false;
    }
    // The result of delete is not checked, so the record is cleared even if the file stays on
    // disk.
    new File(path).delete();
    records.edit().remove(key + ".path").remove(key + ".state").remove(key + ".version").apply();
    return true;
  }

  public void download(String key, int type, String targetPath, ResourceDescriptor descriptor, Object data,
      Listener listener) {
    final Task task = new Task();
    task.key = key;
    task.path = targetPath;
    task.descriptor = descriptor;
    task.data = data;
    final List<Listener> targets = new ArrayList<>();
    // Copies the type's listener under the lock, so a later registerListener does not change who
    // hears about this download.
    synchronized (this) {
      if (listeners.get(type) != null) {
        targets.add(listeners.get(type));
      }
    }
    // The type listener goes first and the listener given here second. Every callback reaches
    // both, in that order.
    if (listener != null) {
      targets.add(listener);
    }
    // Written before the task is queued, so getState reads DOWNLOADING while the task waits behind
    // earlier ones.
    records.edit().putString(key + ".path", targetPath).putInt(key + ".state", STATE_DOWNLOADING).apply();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        fetch(task, targets);
      }
    });
  }

  void fetch(Task task, List<Listener> targets) {
    for (Listener l : targets) {
      l.onStart(task);
    }
    File file = new File(task.path);
    Request request = new Request.Builder().url(ApiClient.resolve(task.descriptor.getUrl())).build();
    // try-with-resources closes the response, and its body with it, on every path out.
    try (Response response = ApiClient.getInstance().http.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        // A non-2xx answer takes the same IOException path, so the file is deleted and the failure
        // is reported as retryable.
        throw new IOException("HTTP " + response.code());
      }
      // contentLength is -1 when the server sends no length, so listeners cannot rely on totalSize
      // being positive.
      task.totalSize = response.body().contentLength();
      long done = 0;
      byte[] buffer = new byte[64 * 1024];
      try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
        // read returns -1 at end of stream. Each pass copies at most 64 KiB.
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
          done += n;
          for (Listener l : targets) {
            // Each call gets the running total, not the chunk size. For example, two 65536-byte
            // reads report 65536 and then 131072.
            l.onProgress(task, done);
          }
        }
      }
    } catch (IOException e) {
      // Removes the partial file so a retry starts from nothing.
      file.delete();
      fail(task, targets, true, e.getMessage());
      return;
    }
    // The first listener that returns false ends the check, and later listeners are not asked. The
    // file stays on disk while the state becomes FAILED.
    for (Listener l : targets) {
      if (!l.onDownloaded(task)) {
        fail(task, targets, false, "unusable file");
        return;
      }
    }
    // This is the only place a version is written, so getVersion reflects the last download that
    // every listener accepted.
    records.edit().putInt(task.key + ".state", STATE_DONE)
        .putLong(task.key + ".version", task.descriptor.getVersion()).apply();
    for (Listener l : targets) {
      l.onSuccess(task);
    }
  }

  private void fail(Task task, List<Listener> targets, boolean canRetry, String message) {
    // The path and any earlier version stay in the records, so remove still finds the file.
    records.edit().putInt(task.key + ".state", STATE_FAILED).apply();
    for (Listener l : targets) {
      l.onFailed(task, canRetry, message);
    }
  }
}
