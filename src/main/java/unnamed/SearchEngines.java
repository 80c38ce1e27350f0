package unnamed;

/** The search apps whose default use is reported once; each name is also its FeatureFlags key. */
public class SearchEngines {
  public static final String FIRST = "com.google.android.googlequicksearchbox";
  public static final String SECOND = "com.yahoo.mobile.client.android.search";
  public static final String THIRD = "com.microsoft.bing";
  public static final String FOURTH = "com.duckduckgo.mobile.android";
}
