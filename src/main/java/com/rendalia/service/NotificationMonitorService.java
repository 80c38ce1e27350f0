/*
 * Gives callers a check and a switch for this app's notification listener. The check reads the
 * system's list of packages that have listener access, and the switch sets the listener
 * component's enabled state in the package manager.
 */
package com.rendalia.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.support.v4.app.NotificationManagerCompat;

/** The notification listener that the main screen's notification access step turns on. */
public class NotificationMonitorService extends NotificationListenerService {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the component state changes.
     */
    public static void enable(Context context) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, NotificationMonitorService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
