package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CoinManager2;
import unnamed.StickerUtil;
import unnamed.Analytics;

public class SkinNotificationReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger("SkinNotificationReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LOG.debug("action:" + action);
        String packageNameExtra = CoinManager2.getInstance().extraPackageNameKey;
        String packageName = intent.getStringExtra(packageNameExtra);
        LOG.debug("packageName:" + packageName);

        if (action.equals("com.rendalia.latin.ime.tap.SKIN_NOTIFICATION")) {
            if (CoinManager2.getInstance().getSkinList().size() == 0) {
                return;
            }

            Analytics.reporter.reportSkinNotificationClick(StickerUtil.getSkinName(intent));

            CoinManager2.getInstance().updateState(packageName, 2);

            String themeId = StickerUtil.getThemeId(intent);
            CoinManager2.getInstance().openedFromNotification = true;
            CoinManager2.getInstance().selectSkin(themeId, true);
        }
    }
}
