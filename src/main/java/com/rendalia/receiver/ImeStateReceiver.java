/*
 * Reacts to an IME status broadcast by reading the enabled and activated flags from the intent,
 * refreshing the IME icon, and prompting for activation when the IME is enabled but not activated.
 * It then sends statistics that fire at most once each. Each statistic is guarded by a boolean in
 * FeatureFlags, stored under the package or engine key, and that flag is cleared just before the
 * report. A report therefore stays suppressed for as long as its flag remains false. The default
 * IME package is resolved into a field at the start of each broadcast and is used by the keyboard
 * report.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.rendalia.ime.MainApp;
import com.rendalia.service.StatusService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.FeatureFlags;
import unnamed.FeatureSwitch;
import unnamed.ImeIconManager;
import unnamed.ImeActivationHelper;
import unnamed.SearchEngines;
import unnamed.Analytics;
import unnamed.DeviceInfo;

public class ImeStateReceiver extends BroadcastReceiver {
    static final Logger LOG = LoggerFactory.getLogger("ImeStateReceiver");
    /**
     * These are keys into FeatureFlags. ADD_SHORTCUT, IS_ADD_SHORTCUT and ICON_DELETE together
     * decide whether the icon-delete flag gets set.
     */
    public static final String ADD_SHORTCUT = "add_shortcut";
    private static final String ICON_DELETE = "icon_delete";
    public static final String IS_ADD_SHORTCUT = "is_add_shortcut";
    public static final String PRINT_FIRST = "print_first";

    private Handler mainHandler = new Handler(MainApp.getInstance().getMainLooper());
    private String currentIme;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is resolved again on every broadcast, so the field holds the IME that is default at
        // the moment of receipt.
        currentIme = DeviceInfo.getImePackage(context, DeviceInfo.getDefaultImeId(context));

        boolean isImeEnabled = false, isImeActivated = false;
        // A missing extra leaves the matching flag false, and so does an extra present with value
        // false.
        if (StatusService.hasExtra(intent, StatusService.EXTRA_IME_ENABLED)) {
            isImeEnabled = intent.getBooleanExtra(StatusService.EXTRA_IME_ENABLED, false);
        }

        if (StatusService.hasExtra(intent, StatusService.EXTRA_IME_ACTIVATED)) {
            isImeActivated = intent.getBooleanExtra(StatusService.EXTRA_IME_ACTIVATED, false);
        }

        onImeStatusChanged(isImeEnabled, isImeActivated, context);

        handleImeEnabled(isImeEnabled, isImeActivated);

        // ICON_DELETE is set only when all of these hold: the shortcut feature switch is on,
        // ADD_SHORTCUT and IS_ADD_SHORTCUT are true, no shortcut exists on the device, and
        // ICON_DELETE is not yet set. Once it is set, later broadcasts skip this block.
        if (FeatureSwitch.isShortcutEnabled() && FeatureFlags.getBoolean(ADD_SHORTCUT) && !DeviceInfo.isShortcutExisting(context)
                && !FeatureFlags.getBoolean(ICON_DELETE) && FeatureFlags.getBoolean(IS_ADD_SHORTCUT)) {
            FeatureFlags.putBoolean(ICON_DELETE, true);
        }

        //默认键盘统计一次
        if (!DeviceInfo.isSystemPackage(context, currentIme)
                && FeatureFlags.getBoolean(currentIme)) {
            FeatureFlags.putBoolean(currentIme, false);
            Analytics.reporter.reportDefaultApp("keyboard", DeviceInfo.getStatsInfo(context));
        }


        //对默认的搜索引擎进行统计
        if (!DeviceInfo.isSystemPackage(context, SearchEngines.GOOGLE)
                && FeatureFlags.getBoolean(SearchEngines.GOOGLE)) {
            FeatureFlags.putBoolean(SearchEngines.GOOGLE, false);
            Analytics.reporter.reportDefaultApp("search", DeviceInfo.getStatsInfo(context));
        }
        if (!DeviceInfo.isSystemPackage(context, SearchEngines.YAHOO)
                && FeatureFlags.getBoolean(SearchEngines.YAHOO)) {
            FeatureFlags.putBoolean(SearchEngines.YAHOO, false);
            Analytics.reporter.reportDefaultApp("search", DeviceInfo.getStatsInfo(context));
        }
        if (!DeviceInfo.isSystemPackage(context, SearchEngines.BING)
                && FeatureFlags.getBoolean(SearchEngines.BING)) {
            FeatureFlags.putBoolean(SearchEngines.BING, false);
            Analytics.reporter.reportDefaultApp("search", DeviceInfo.getStatsInfo(context));
        }
        if (!DeviceInfo.isSystemPackage(context, SearchEngines.DUCKDUCKGO)
                && FeatureFlags.getBoolean(SearchEngines.DUCKDUCKGO)) {
            FeatureFlags.putBoolean(SearchEngines.DUCKDUCKGO, false);
            Analytics.reporter.reportDefaultApp("search", DeviceInfo.getStatsInfo(context));
        }
    }

    /**
     * Only the enabled-but-not-activated combination triggers the reminder. Every other
     * combination just logs.
     */
    private void handleImeEnabled(boolean enabled, boolean activated) {
        LOG.debug("isImeEnabled:"+enabled);
        LOG.debug("isImeActivated:"+activated);
        if (enabled && !activated) {
            ImeActivationHelper.getInstance().remindActivation();
        }
    }



    /**
     * Handles a change of the IME status.
     * @param isImeEnabled is true if we are enabled.
     * @param isImeActivated is true if we are activated.
     */
    private void onImeStatusChanged(boolean isImeEnabled, boolean isImeActivated, Context context) {
       LOG.debug("ACTION_IME_STATUS_CHANGED in");
        ImeIconManager.getInstance().update(null);


    }

}
