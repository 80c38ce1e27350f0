package unnamed;

/** When the dictionary catalogue is fetched again: three hours after the last fetch. */
public class RefreshPolicy {
  static final String KEY_LAST_REFRESH = "dictionary_last_refresh";
  static final long INTERVAL = 3 * 60 * 60 * 1000L;
  private static final RefreshPolicy INSTANCE = new RefreshPolicy();

  public static RefreshPolicy getInstance() {
    return INSTANCE;
  }

  public boolean isRefreshDue() {
    return System.currentTimeMillis() - FeatureFlags.getLong(KEY_LAST_REFRESH) >= INTERVAL;
  }

  public void markRefreshed() {
    FeatureFlags.putLong(KEY_LAST_REFRESH, System.currentTimeMillis());
  }
}
