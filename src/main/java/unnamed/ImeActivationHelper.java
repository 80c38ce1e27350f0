/*
 * Posts a reminder notification to select the keyboard and records its id in PushIdManager's list.
 * Everything runs on each call: the channel is created on Android O and later, the tap target is
 * built, and the notification is posted under the fixed NOTE_ID. Because the id is fixed, a second
 * reminder replaces the one on show instead of adding another.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;

/**
 * Reminds the user to select the keyboard: a notification whose tap goes to PushReceiver as
 * SETTING_FLASH_KEYBOARD, which opens the setup guide. Its id is kept in PushIdManager while shown.
 */
public class ImeActivationHelper {
  static final int NOTE_ID = 1001;
  private static final String CHANNEL_ID = "keyboard_setup";
  private static final ImeActivationHelper INSTANCE = new ImeActivationHelper();

  public static ImeActivationHelper getInstance() {
    return INSTANCE;
  }

  public void remindActivation() {
    Context context = MainApp.getAppContext();
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On Android O and later a notification posted without a channel is not shown; creating a
      // channel that already exists only updates its name.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.ime_remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }
    Intent click = new Intent("com.rendalia.latin.ime.tap.SETTING_FLASH_KEYBOARD")
        .setPackage(context.getPackageName()).putExtra("note_id", NOTE_ID);
    // Reusing NOTE_ID as the request code with FLAG_UPDATE_CURRENT makes each reminder share one
    // PendingIntent and refresh its extras instead of creating a new one.
    PendingIntent pending = PendingIntent.getBroadcast(context, NOTE_ID, click,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    manager.notify(NOTE_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(context.getString(R.string.ime_remind_title))
        .setContentText(context.getString(R.string.ime_remind_text))
        .setContentIntent(pending)
        .setAutoCancel(true)
        .build());
    PushIdManager pushIds = PushIdManager.getInstance();
    // The check keeps the id from being listed twice when the reminder is posted again.
    if (!pushIds.getIds().contains(NOTE_ID)) {
      pushIds.getIds().add(NOTE_ID);
      // Passing the live map means savePidMap skips copying it and only writes both values out,
      // which persists the id just added.
      pushIds.savePidMap(pushIds.getPidMap());
    }
  }
}
