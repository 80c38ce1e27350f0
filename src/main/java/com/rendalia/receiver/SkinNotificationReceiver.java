/*
 * Handles a tap on a skin notification. When the skin list is non-empty, it reports the skin name,
 * sets the notified package's state to 2, marks SkinManager as opened from a notification, and
 * selects the theme whose id StickerUtil reads from the intent. The extra key for the package name
 * comes from SkinManager.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.SkinManager;
import unnamed.StickerUtil;
import unnamed.Analytics;

public class SkinNotificationReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger("SkinNotificationReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LOG.debug("action:" + action);
        String packageNameExtra = SkinManager.getInstance().extraPackageNameKey;
        String packageName = intent.getStringExtra(packageNameExtra);
        LOG.debug("packageName:" + packageName);

        if (action.equals("com.rendalia.latin.ime.tap.SKIN_NOTIFICATION")) {
            // With no skins loaded, the tap is dropped before any report or state change.
            if (SkinManager.getInstance().getSkinList().size() == 0) {
                return;
            }

            Analytics.reporter.reportSkinNotificationClick(StickerUtil.getSkinName(intent));

            SkinManager.getInstance().updateState(packageName, 2);

            String themeId = StickerUtil.getThemeId(intent);
            SkinManager.getInstance().openedFromNotification = true;
            SkinManager.getInstance().selectSkin(themeId, true);
        }
    }
}
