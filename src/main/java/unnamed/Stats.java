/*
 * Static entry points that turn dictionary download and list events into named Analytics events.
 * Each passes the dictionary id, and a failure also reports whether a retry is possible.
 */
package unnamed;

/** Dictionary events, handed to Analytics. */
public class Stats {
  public static class DictionaryDownload {
    public static void onStart(String id) {
      Analytics.send("dictionary_download_start", id);
    }

    public static void onComplete(String id) {
      Analytics.send("dictionary_download_complete", id);
    }

    public static void onFail(String id, boolean canRetry) {
      Analytics.send("dictionary_download_fail", id, canRetry);
    }
  }

  public static class DictionaryList {
    public static void onUpdated() {
      Analytics.send("dictionary_list_updated");
    }
  }
}
