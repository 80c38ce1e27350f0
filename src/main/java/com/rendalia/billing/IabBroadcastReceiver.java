package com.rendalia.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    /** Action to watch for in the Intent to know when purchases have been updated. */
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
    private final Listener listener;

    /** Listener for changes in user purchases. */
    public interface Listener {
        /** Called when purchases are updated in the user's account. */
        void onBroadcast();
    }

    public IabBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcast();
        }
    }
}
