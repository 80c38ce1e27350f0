/*
 * Keeps the app told whether its keyboard is enabled and selected. Two content observers watch the
 * secure settings for enabled input methods and the default input method, and either change calls
 * sendStatus. Each start command also sends the current state. The broadcast is limited to this
 * app's package and carries both flags as boolean extras.
 */
package com.rendalia.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import unnamed.ImeSetupState;

/**
 * Watches whether this app's keyboard is enabled and selected, and broadcasts the state to the app
 * (ImeStateReceiver) on start and on each change. The splash screen starts it.
 */
public class StatusService extends Service {
  public static final String ACTION_IME_STATUS_CHANGED = "com.rendalia.latin.ime.tap.IME_STATUS_CHANGED";
  public static final String EXTRA_IME_ENABLED = "ime_enabled";
  public static final String EXTRA_IME_ACTIVATED = "ime_activated";

  /**
   * The handler makes onChange run on the main looper, whichever thread delivers the settings
   * change.
   */
  private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
    @Override
    public void onChange(boolean selfChange) {
      sendStatus();
    }
  };

  /**
   * Checks for an extra without failing on null: a null intent gives false instead of throwing.
   */
  public static boolean hasExtra(Intent intent, String key) {
    return intent != null && intent.hasExtra(key);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    getContentResolver().registerContentObserver(
        Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, observer);
    getContentResolver().registerContentObserver(
        Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), false, observer);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    sendStatus();
    // START_STICKY asks the system to recreate the service after it is killed, so onCreate
    // registers the observers again.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    getContentResolver().unregisterContentObserver(observer);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void sendStatus() {
    sendBroadcast(new Intent(ACTION_IME_STATUS_CHANGED).setPackage(getPackageName())
        .putExtra(EXTRA_IME_ENABLED, ImeSetupState.getEnableState())
        .putExtra(EXTRA_IME_ACTIVATED, ImeSetupState.getSelectState()));
  }
}
