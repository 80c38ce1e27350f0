/*
 * Turns the app's user actions into analytics events. Every static method passes a fixed event
 * name and its arguments to send. send forwards a bare name as a simple event, and a name with
 * values as a named event whose EventParams is built from the values in order. Nested helper
 * classes, each held in one static field, group related events; Tracker and EventLogger also set
 * properties and restart the session through ServiceFacade.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The app's analytics events. Each is handed to ServiceFacade: a bare name as a simple event,
 * otherwise the name with its values as parameters.
 */
public class Analytics {
  /**
   * One shared instance of each helper class, so callers use these fields instead of creating
   * their own.
   */
  public static final Tracker tracker = new Tracker();
  public static final PageKeys pageKeys = new PageKeys();
  public static final EventLogger eventLogger = new EventLogger();
  public static final Reporter reporter = new Reporter();
  public static final SkinEvents skinEvents = new SkinEvents();
  public static final Events events = new Events();

  /**
   * Zero values selects the simple event. Any values at all, even a single null, go out as
   * parameters in the order given.
   */
  static void send(String name, Object... values) {
    if (values.length == 0) {
      ServiceFacade.recordSimpleEvent(name);
    } else {
      ServiceFacade.logEvent(name, new EventParams(values));
    }
  }

  /**
   * A name alone always goes out as a simple event.
   */
  public static void logEvent(String name) {
    send(name);
  }

  /**
   * A null slot still makes a one-element array, so it is logged as an event with a parameter, not
   * as a simple event.
   */
  public static void logEvent(String name, String slot) {
    send(name, slot);
  }

  /**
   * The category becomes the event name, and action, label and value become three parameters; the
   * long is boxed.
   */
  public static void logEvent(String category, String action, String label, long value) {
    send(category, action, label, value);
  }

  /**
   * extra2 is a Long and may be null; it still takes its place among the four parameters.
   */
  public static void logEvent(String category, String action, String extra1, Long extra2, String extra3) {
    send(category, action, extra1, extra2, extra3);
  }

  /**
   * The category is the event name and the two extras are its parameters.
   */
  public static void logCountableEvent(String category, String extra1, String extra2) {
    send(category, extra1, extra2);
  }

  /**
   * Logs the fragment's simple class name, so fragment classes with the same simple name in
   * different packages are reported alike.
   */
  public static void logFragmentShown(Fragment fragment) {
    send("FragmentShown", fragment.getClass().getSimpleName());
  }

  public static void logFragmentHidden(Fragment fragment) {
    send("FragmentHidden", fragment.getClass().getSimpleName());
  }

  public static void logPermissionSkip(Activity activity) {
    send("PermissionSkip", activity.getClass().getSimpleName());
  }

  /**
   * Events with no arguments, like this one, take the simple event path.
   */
  public static void logCleanAction() {
    send("CleanAction");
  }

  public static void logExitAction() {
    send("ExitAction");
  }

  public static void logCashTabShow() {
    send("CashTabShow");
  }

  /**
   * Events with one string argument send it as their only parameter, even when it is null or
   * empty.
   */
  public static void logCashTabSource(String source) {
    send("CashTabSource", source);
  }

  public static void logEarnCashTapClick() {
    send("EarnCashTapClick");
  }

  public static void logVipIconShow(String source) {
    send("VipIconShow", source);
  }

  public static void logCoinIconShow() {
    send("CoinIconShow");
  }

  public static void logWheelIconShow() {
    send("WheelIconShow");
  }

  /**
   * The int result and the permission name are sent as two parameters, result first.
   */
  public static void logPermissionResult(int result, String permission) {
    send("PermissionResult", result, permission);
  }

  /**
   * The page number is boxed and sent ahead of fromId.
   */
  public static void logPageBegin(int page, String fromId) {
    send("PageBegin", page, fromId);
  }

  public static void logBillingEntry(String source) {
    send("BillingEntry", source);
  }

  /**
   * The boolean is boxed and sent as the only parameter.
   */
  public static void logNotificationPermission(boolean enabled) {
    send("NotificationPermission", enabled);
  }

  public static void logSettingsOpen() {
    send("SettingsOpen");
  }

  public static void logFacebookClick() {
    send("FacebookClick");
  }

  public static void logWheelClick() {
    send("WheelClick");
  }

  public static void logCoinIconClick() {
    send("CoinIconClick");
  }

  public static void logRewardVideoStatus(String status) {
    send("RewardVideoStatus", status);
  }

  public static void logClassicTabShow() {
    send("ClassicTabShow");
  }

  public static void logSimpleTabShow() {
    send("SimpleTabShow");
  }

  /**
   * The parameters are sent in order: id, source, column.
   */
  public static void logSkinDeleted(String id, String source, String column) {
    send("SkinDeleted", id, source, column);
  }

  public static void logUnlockTypeDownloadFailed(String id) {
    send("UnlockTypeDownloadFailed", id);
  }

  public static void logSkinDownloadFailed(String id) {
    send("SkinDownloadFailed", id);
  }

  public static void logUnlockTypeDownloadSuccess(String id) {
    send("UnlockTypeDownloadSuccess", id);
  }

  public static void logSkinDownloadSuccess(String id) {
    send("SkinDownloadSuccess", id);
  }

  /**
   * Four parameters, in order: id, style, position, page. The position is boxed.
   */
  public static void logPullItemShow(String id, String style, int position, String page) {
    send("PullItemShow", id, style, position, page);
  }

  public static void logSkinShow(String id, String fromId) {
    send("SkinShow", id, fromId);
  }

  public static void logSkinViewed(String id, String tab) {
    send("SkinViewed", id, tab);
  }

  public static void logSkinDownloadClick(String id, String tab) {
    send("SkinDownloadClick", id, tab);
  }

  public static void logSkinUpdateClick(String id) {
    send("SkinUpdateClick", id);
  }

  public static void logSkinUseClick(String id, String tab) {
    send("SkinUseClick", id, tab);
  }

  public static void logSkinUse(String name) {
    send("SkinUse", name);
  }

  public static void logCropClick() {
    send("CropClick");
  }

  public static void logCameraClick() {
    send("CameraClick");
  }

  /**
   * These guide methods send events in the same way as the log methods; the method name prefix
   * does not change how an event is sent.
   */
  public static void onGuideCleanStart() {
    send("GuideCleanStart");
  }

  public static void onGuideExitStart() {
    send("GuideExitStart");
  }

  public static void onGuideCleanClick() {
    send("GuideCleanClick");
  }

  public static void onGuideExitClick() {
    send("GuideExitClick");
  }

  /**
   * Theme and sticker coin events use separate event names instead of one name with a type
   * parameter.
   */
  public static void reportCoinsThemeClick(String id) {
    send("CoinsThemeClick", id);
  }

  public static void reportCoinsStickerClick(String id) {
    send("CoinsStickerClick", id);
  }

  public static void reportThemeNoCoinsShown(String id) {
    send("ThemeNoCoinsShown", id);
  }

  public static void reportStickerNoCoinsShown(String id) {
    send("StickerNoCoinsShown", id);
  }

  public static void reportThemeCoinsSpent(String id) {
    send("ThemeCoinsSpent", id);
  }

  public static void reportStickerCoinsSpent(String id) {
    send("StickerCoinsSpent", id);
  }

  /**
   * Three string parameters, in order: type, id, result.
   */
  public static void reportAdResult(String type, String id, String result) {
    send("AdResult", type, id, result);
  }

  public static void reportCleanResult(String result) {
    send("CleanResult", result);
  }

  public static void reportExitResult(String result) {
    send("ExitResult", result);
  }

  public static void reportAdLoaded(String adId) {
    send("AdLoaded", adId);
  }

  /**
   * The track methods send events keyed by page through the same send path.
   */
  public static void trackPageLoaded(String page) {
    send("PageLoaded", page);
  }

  public static void trackCloseClick(String page) {
    send("CloseClick", page);
  }

  public static void trackDialogClick(String page) {
    send("DialogClick", page);
  }

  public static void trackDialogShown(String page) {
    send("DialogShown", page);
  }

  public static void trackSubscribeClick(String source) {
    send("SubscribeClick", source);
  }

  public static void trackSubscribeStart(String page) {
    send("SubscribeStart", page);
  }

  /**
   * Two parameters: the page first, then the failure reason.
   */
  public static void trackPurchaseFailed(String page, String reason) {
    send("PurchaseFailed", page, reason);
  }

  public static void trackPurchaseSuccess(String page) {
    send("PurchaseSuccess", page);
  }

  public static void reportMonitorLaunch() {
    send("MonitorLaunch");
  }

  public static void reportWheelShow(String source) {
    send("WheelShow", source);
  }

  public static void reportWheelSpin() {
    send("WheelSpin");
  }

  public static void reportWheelPrize(String index) {
    send("WheelPrize", index);
  }

  public static void reportGetMoreCoinClick() {
    send("GetMoreCoinClick");
  }

  public static void reportTripleCoinClick(String source) {
    send("TripleCoinClick", source);
  }

  public static void reportResultClose(String source) {
    send("ResultClose", source);
  }

  public static void reportRewardAdLoadFailed(String type) {
    send("RewardAdLoadFailed", type);
  }

  public static void reportRewardAdShown(String page, String slot) {
    send("RewardAdShown", page, slot);
  }

  public static void reportRewardResult(String page, String result) {
    send("RewardResult", page, result);
  }

  public static void onInterstitialItemClick() {
    send("InterstitialItemClick");
  }

  public static void onInterstitialItemShown() {
    send("InterstitialItemShown");
  }

  /**
   * Sends an event named Show with the type as its only parameter.
   */
  public static void logShow(String type) {
    send("Show", type);
  }

  public static void logRewardAdShowRequest(String id) {
    send("RewardAdShowRequest", id);
  }

  public static void logRewardAdLoadRequest(String id) {
    send("RewardAdLoadRequest", id);
  }

  public static void logNativeAdRequest(String slot) {
    send("NativeAdRequest", slot);
  }

  public static void logNativeAdShown(String slot) {
    send("NativeAdShown", slot);
  }

  public static void logNativeAdPreloadRequest(String slot) {
    send("NativeAdPreloadRequest", slot);
  }

  public static void logNativeAdPreloaded(String slot) {
    send("NativeAdPreloaded", slot);
  }

  /**
   * This event is sent by its name only, with no parameters.
   */
  public static void reportBluetoothEvent() {
    send("BluetoothEvent");
  }

  public static void reportUsbEvent() {
    send("UsbEvent");
  }

  public static class Tracker {
    /**
     * init sets the app id and channel properties first and starts the session last.
     */
    public void init(String appId, String channel) {
      ServiceFacade.setProperty("app_id", appId);
      ServiceFacade.setProperty("channel", channel);
      ServiceFacade.startSession();
    }

    /**
     * This call records a property, not an event; send is not called.
     */
    public void setSkinPage(String page) {
      ServiceFacade.setProperty("skin_page", page);
    }

    public void setStickerPage(String page) {
      ServiceFacade.setProperty("sticker_page", page);
    }

    /**
     * Unlike the other Tracker methods, this one sends an event instead of setting a property.
     */
    public void reportStickerDownloaded() {
      send("StickerDownloaded");
    }
  }

  /**
   * Returns constant page keys only; neither method sends anything.
   */
  public static class PageKeys {
    public String getSkinPage() {
      return "SkinPage";
    }

    public String getStickerPage() {
      return "StickerPage";
    }
  }

  public static class EventLogger {
    /** Closes the session holding the events so far and opens a new one. */
    public void flush() {
      // stopSession is called before startSession, so the new session begins only after the old
      // one is closed.
      ServiceFacade.stopSession();
      ServiceFacade.startSession();
    }
  }

  /**
   * Events for default app checks, keyboard state, notifications and new-content clicks, all sent
   * through send.
   */
  public static class Reporter {
    public void reportDefaultApp(String kind, String stats) {
      send("DefaultApp", kind, stats);
    }

    public void reportFlashKeyboardStartFailed() {
      send("FlashKeyboardStartFailed");
    }

    /**
     * Two boxed booleans, enabled then selected, become the two parameters.
     */
    public void reportSettingFlashKeyboard(boolean enabled, boolean selected) {
      send("SettingFlashKeyboard", enabled, selected);
    }

    public void reportScoreClick() {
      send("ScoreClick");
    }

    public void reportNewSkinClick(String pkg) {
      send("NewSkinClick", pkg);
    }

    public void reportNewStickerClick(String pkg) {
      send("NewStickerClick", pkg);
    }

    public void reportNewLanguageClick(String pkg) {
      send("NewLanguageClick", pkg);
    }

    public void reportRecommendedLanguageClick(String source, String lang) {
      send("RecommendedLanguageClick", source, lang);
    }

    public void reportUpdateClick(String source) {
      send("UpdateClick", source);
    }

    public void reportNewsNotificationClick() {
      send("NewsNotificationClick");
    }

    public void reportSearchNotificationClick() {
      send("SearchNotificationClick");
    }

    public void reportSkinNotificationClick(String name) {
      send("SkinNotificationClick", name);
    }
  }

  /**
   * Events from the skin store: network state, empty-list retries, push skins and download clicks.
   */
  public static class SkinEvents {
    public void logNoNetworkFirstEnter() {
      send("NoNetworkFirstEnter");
    }

    public void logNetworkRestored() {
      send("NetworkRestored");
    }

    public void logPushSkinDownloaded(String pkg) {
      send("PushSkinDownloaded", pkg);
    }

    /**
     * The time arrives as a string and is passed on unchanged.
     */
    public void logFirstSkinShowTime(String ms) {
      send("FirstSkinShowTime", ms);
    }

    public void logEmptyRetryOnError() {
      send("EmptyRetryOnError");
    }

    public void logEmptyRetry() {
      send("EmptyRetry");
    }

    public void logPushSkinDownloadClick(String pkg) {
      send("PushSkinDownloadClick", pkg);
    }

    /**
     * The int type is boxed and sent first, before id and source.
     */
    public void logDownloadClick(int type, String id, String source) {
      send("DownloadClick", type, id, source);
    }

    public void logDownloadPause(int type, String id) {
      send("DownloadPause", type, id);
    }
  }

  /**
   * Delete click and delete confirm are separate events, both keyed by the same id.
   */
  public static class Events {
    public void onThesaurusDeleteClick(String id) {
      send("ThesaurusDeleteClick", id);
    }

    public void onThesaurusDeleteConfirm(String id) {
      send("ThesaurusDeleteConfirm", id);
    }
  }
}
