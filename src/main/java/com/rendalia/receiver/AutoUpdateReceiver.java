/*
 * Routes the two auto-update broadcast actions to the shared AppConfigHolder, passing the
 * application instance rather than the receiver's context. A null intent gives an empty action,
 * which matches neither constant, so nothing is dispatched.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalia.ime.MainApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppConfigHolder;

public class AutoUpdateReceiver extends BroadcastReceiver {

    final static Logger LOG = LoggerFactory.getLogger("AutoUpdateReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = (intent != null) ? intent.getAction() : "";
        LOG.info("onReceive action:" + action);

        // The two checks are separate ifs, but an action can equal at most one constant, so at
        // most one handler runs per broadcast.
        if ("com.rendalia.latin.ime.tap.AUTO_UPDATE_CLICK".equals(action)) {
            AppConfigHolder.getInstance().onAutoUpdateClick(MainApp.getInstance());
        }
        if ("com.rendalia.latin.ime.tap.AUTO_UPDATE_DELETE".equals(action)) {
            AppConfigHolder.getInstance().onAutoUpdateDelete(MainApp.getInstance());
        }
    }
}
