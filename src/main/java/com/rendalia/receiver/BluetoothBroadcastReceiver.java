/*
 * Reports every broadcast it receives as a Bluetooth event, without reading the intent's action or
 * extras.
 */
package com.rendalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.reportBluetoothEvent();
    }
}
