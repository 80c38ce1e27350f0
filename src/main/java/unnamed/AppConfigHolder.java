package unnamed;

import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's remote configuration. The pull config (the skin page's promotion rows) comes with the
 * skin catalogue.
 */
public class AppConfigHolder {
  private static final AppConfigHolder INSTANCE = new AppConfigHolder();
  private PullConfig pullConfig = new PullConfig();

  public static AppConfigHolder getInstance() {
    return INSTANCE;
  }

  /** The id the analytics tracker knows the app by: its package. */
  public String getAppId() {
    return MainApp.getAppContext().getPackageName();
  }

  /** The channel the app came through: the store that installed it, null when sideloaded. */
  public String getChannel() {
    return MainApp.getAppContext().getPackageManager().getInstallerPackageName(getAppId());
  }

  public PullConfig getPullConfig() {
    return pullConfig;
  }

  void setPullConfig(PullConfig config) {
    pullConfig = config == null ? new PullConfig() : config;
  }

  /** Promotion rows of the skin page: banners span the grid, cards take one cell. */
  public static class PullConfig {
    private List<PullItem> classicBanners;
    private List<PullItem> classicCards;
    private List<PullItem> simpleBanners;
    private List<PullItem> simpleCards;

    public List<PullItem> getClassicBanners() {
      return orEmpty(classicBanners);
    }

    public List<PullItem> getClassicCards() {
      return orEmpty(classicCards);
    }

    public List<PullItem> getSimpleBanners() {
      return orEmpty(simpleBanners);
    }

    public List<PullItem> getSimpleCards() {
      return orEmpty(simpleCards);
    }

    private static List<PullItem> orEmpty(List<PullItem> items) {
      return items == null ? new ArrayList<PullItem>() : items;
    }
  }
}
