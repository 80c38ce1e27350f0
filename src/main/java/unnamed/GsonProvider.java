/*
 * Shares one Gson instance across the app. Gson is thread-safe.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonProvider {
  private static final Gson GSON = new Gson();

  public static Gson getGson() {
    return GSON;
  }
}
