/*
 * Helpers for server calls: a request stamped with the app context and the current time, a result
 * code that gives -1 when the response is null, and a bit test where, for example, extra 3 with
 * flag 1 gives true.
 */
package unnamed;

import com.rendalia.ime.MainApp;

public class ApiUtils {
  public static RequestParams buildRequestInfo() {
    return new RequestParams(MainApp.getAppContext(), "", "", System.currentTimeMillis());
  }

  /** -1 when there is no answer. */
  public static int getResultCode(DictionaryListResponse response) {
    return response == null ? -1 : response.code;
  }

  public static boolean hasCodeFlag(int extra, int flag) {
    return (extra & flag) != 0;
  }
}
