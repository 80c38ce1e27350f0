/*
 * Static helpers that call into the platform: registering local broadcast receivers, building and
 * checking the pinned setup shortcut, reading the current input method and package facts, building
 * the device line for reports, and opening a skin package. The only state is the fixed shortcut
 * id, which links createShortcut and isShortcutExisting.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;

/**
 * Device and package facts, the home-screen shortcut, and the app's one broadcast channel: every
 * receiver is registered with the in-process LocalBroadcastManager that BroadcastHelper sends on.
 */
public class DeviceInfo {
  /**
   * createShortcut pins under this id and isShortcutExisting looks for it. If the value changed, a
   * shortcut that is already pinned would no longer be found.
   */
  private static final String SHORTCUT_ID = "keyboard_setup";

  public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
  }

  /**
   * Pass the same receiver instance that registerReceiver added, so the manager can find and drop
   * it.
   */
  public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }

  /** The intent the shortcut starts. */
  public static Intent buildShortcutIntent(Activity activity) {
    // Sets only the action and the package. createShortcut fills in the target class later through
    // setClass.
    return new Intent(Intent.ACTION_MAIN).setPackage(activity.getPackageName());
  }

  public static Intent attachShortcutIntent(Activity activity, Intent intent) {
    // NEW_TASK lets the launcher start the activity outside any existing task. CLEAR_TOP brings an
    // existing instance to the front instead of stacking a copy. The intent passed in is changed
    // and returned.
    return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  /** Asks the launcher to pin a shortcut that opens the target with the intent. */
  public static boolean createShortcut(Activity activity, Class<?> target, int iconRes, Intent intent) {
    // setClass replaces any component already on the intent, so the shortcut opens target.
    intent.setClass(activity, target);
    ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, SHORTCUT_ID)
        .setShortLabel(activity.getString(R.string.app_name))
        .setIcon(IconCompat.createWithResource(activity, iconRes))
        .setIntent(intent)
        .build();
    // With a null callback there is no notice when pinning finishes. The boolean only says whether
    // the request was made, and it is false where the launcher cannot pin.
    return ShortcutManagerCompat.requestPinShortcut(activity, info, null);
  }

  public static boolean isShortcutExisting(Context context) {
    // Pinned shortcuts can only be listed from API 26 (O) on, so older systems always report false
    // here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return false;
    }
    // Matches on the id alone, not on the label or the intent.
    for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
      if (SHORTCUT_ID.equals(info.getId())) {
        return true;
      }
    }
    return false;
  }

  public static String getDefaultImeId(Context context) {
    // Null when no input method is set. getImePackage accepts that null.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
  }

  /** The package of an input method id ("package/class"), "" when there is none. */
  public static String getImePackage(Context context, String imeId) {
    // For example, "pkg.ime/.Service" gives "pkg.ime". A string with no slash unflattens to null,
    // and the result is then "".
    ComponentName name = imeId == null ? null : ComponentName.unflattenFromString(imeId);
    return name == null ? "" : name.getPackageName();
  }

  public static boolean isSystemPackage(Context context, String pkg) {
    try {
      // Either caught exception makes the answer false, so an unknown package never counts as a
      // system package.
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
      return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
      return false;
    }
  }

  /** The device and app facts sent with a report. */
  public static String getStatsInfo(Context context) {
    // Joins four fields with "|". For example, SDK 28 and versionCode 57 give "Maker|Model|28|57".
    // A failed version lookup puts 0 in the last field.
    return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + getPackageVersion(context);
  }

  /** Opens the installed package, or its store page when it is not installed. */
  public static void openSkinPackage(Context context, String pkg) {
    // Null when the package is not installed or has no launcher activity. Both cases fall back to
    // the store page.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
    if (intent == null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
    }
    // The context may not be an activity, and starting an activity from a non-activity context
    // needs this flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // If no store app or launcher can handle the intent, the exception is only logged. The
      // caller gets no signal that nothing opened.
      CoinBroadcaster.logException(e);
    }
  }

  public static String getId() {
    // Reads through the application context, so no caller context is needed.
    return Settings.Secure.getString(MainApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static int getPackageVersion(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Returns 0 when the app's own package info cannot be found. That 0 then appears in
      // getStatsInfo.
      return 0;
    }
  }
}
