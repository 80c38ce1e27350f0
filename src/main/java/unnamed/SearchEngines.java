package unnamed;

/** The search apps whose default use is reported once; each name is also its FeatureFlags key. */
public class SearchEngines {
  public static final String GOOGLE = "com.google.android.googlequicksearchbox";
  public static final String YAHOO = "com.yahoo.mobile.client.android.search";
  public static final String BING = "com.microsoft.bing";
  public static final String DUCKDUCKGO = "com.duckduckgo.mobile.android";
}
