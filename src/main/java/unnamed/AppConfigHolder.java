package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's remote configuration. The pull config (the skin page's promotion rows) comes with the
 * skin catalogue. It also answers the app update notice: a tap opens the store page, a dismissal
 * is kept with its time.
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

  public void onAutoUpdateClick(Context context) {
    context.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=com.rendalia.latin.ime.tap"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  public void onAutoUpdateDelete(Context context) {
    FeatureFlags.putLong("auto_update_delete_time", System.currentTimeMillis());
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
