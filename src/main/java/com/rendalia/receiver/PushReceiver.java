/*
 * Dispatches push notification actions. Every broadcast first removes its note_id from
 * PushIdManager's pending ids and pid map, then stores the action and the current time in
 * FeatureFlags. It then branches on the action: open setup, record a rating request, open the skin
 * or sticker tab, start a language download, or handle an app update. The flash-start-failed
 * action is checked before the time is stored, and it matches none of the later branches. Update
 * handling takes its mode and APK path from FeatureFlags rather than from the intent.
 */
package com.rendalia.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.activity.MainActivity;
import com.rendalia.ime.latin.setup.SetupGuideActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StickerDownloadManager;
import unnamed.FeatureFlags;
import unnamed.LanguageDownloadManager;
import unnamed.SkinManager;
import unnamed.PushIdManager;
import unnamed.Analytics;
import unnamed.ImeSetupState;
import unnamed.ShellUtils;

public class PushReceiver extends BroadcastReceiver {
    /**
     * This key stores the source of a rating request; this receiver writes "push" to it.
     */
    public static final String SCORE_NOTE = "source_note";

    private static final Logger LOG = LoggerFactory.getLogger("PushReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LOG.debug(action);

        // Missing extras give 0 for the id and null for the strings. The strings are passed on to
        // analytics and the managers unchanged.
        int id = intent.getIntExtra("note_id", 0);
        String packageId = intent.getStringExtra("package_id");
        String packageName = intent.getStringExtra("note_packagename");
        String packageLang = intent.getStringExtra("note_value");
        String noteSource = intent.getStringExtra("note_source");

        List<Integer> ids = PushIdManager.getInstance().getIds();
        HashMap<Integer, Integer> pidMap = PushIdManager.getInstance().getPidMap();

        // Each entry equal to id is removed through the iterator. The pid map is changed and saved
        // only when it is non-empty.
        if (ids != null && ids.size() != 0) {
            Iterator<Integer> iterator = ids.iterator();
            while (iterator.hasNext()) {
                int value = iterator.next();
                if (value == id) {
                    iterator.remove();

                    if (pidMap.size() != 0) {
                        pidMap.remove(value);

                        PushIdManager.getInstance().savePidMap(pidMap);
                    }
                    Log.d("PushMgr:", "移除 " + id + " ids.size() " + ids.size());
                }
            }
        }

        // FLASH_KEYBOARD_START_FAILED only reports and opens the setup guide. It still falls
        // through to the flag writes below.
        if (action.equals("com.rendalia.latin.ime.tap.FLASH_KEYBOARD_START_FAILED")){
            // 上报
            Analytics.reporter.reportFlashKeyboardStartFailed();
            Intent setupIntent = new Intent();
            setupIntent.setClass(context, SetupGuideActivity.class);
            setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(setupIntent);
        }

        // These are written for every action, including actions that no branch below handles.
        FeatureFlags.putLong("note_time", System.currentTimeMillis());
        FeatureFlags.putString("action", action);

        LOG.debug("packageId :" + packageId);

        // At most one branch of this chain runs. An action that matches none of them ends after
        // the flags above are written.
        if (action.equals("com.rendalia.latin.ime.tap.SETTING_FLASH_KEYBOARD")) {
            Analytics.reporter.reportSettingFlashKeyboard(ImeSetupState.getEnableState(), ImeSetupState.getSelectState());
            Intent setupIntent = new Intent();
            setupIntent.setClass(context, SetupGuideActivity.class);
            setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(setupIntent);
        } else if (action.equals("com.rendalia.latin.ime.tap.SCORE_FLASH_KEYBOARD")) {
            Analytics.reporter.reportScoreClick();
            // This branch only writes flags and starts no activity.
            FeatureFlags.putBoolean("go_score", true);
            FeatureFlags.putString(SCORE_NOTE, "push");
        }
        //皮肤
        else if (action.equals("com.rendalia.latin.ime.tap.NEW_SKIN")) {
            FeatureFlags.putBoolean("push_skin_down_btn", true);
            Analytics.reporter.reportNewSkinClick(packageName);
            SkinManager.getInstance().setPushedSkin(true, packageId);
            // The skin and sticker branches both open MainActivity on their own tab and pass the
            // same "3" argument.
            MainActivity.startWithTab(MainApp.getInstance(),
                    MainActivity.TAB_SKIN, "3");
        }
        //表情
        else if (action.equals("com.rendalia.latin.ime.tap.NEW_STICKER")) {
            FeatureFlags.putBoolean("push_sticker_down_btn", true);
            Analytics.reporter.reportNewStickerClick(packageLang);
            StickerDownloadManager.getInstance().setDownloadEnabled(true, packageId);
            MainActivity.startWithTab(MainApp.getInstance(),
                    MainActivity.TAB_STICKER, "3");
        } else if (action.equals("com.rendalia.latin.ime.tap.NEWLANGUAGE")) {
            // NEWLANGUAGE and RECLANGONE_BY_VALUE differ only in the analytics call. Both set
            // push_lang_down_btn and start the download for packageId.
            FeatureFlags.putBoolean("push_lang_down_btn", true);
            Analytics.reporter.reportNewLanguageClick(packageLang);
            LanguageDownloadManager.getInstance().startDownload(true, packageId);
        }
        else if (action.equals("com.rendalia.latin.ime.tap.RECLANGONE_BY_VALUE")) {
            FeatureFlags.putBoolean("push_lang_down_btn", true);
            Analytics.reporter.reportRecommendedLanguageClick(noteSource,packageLang);
            LanguageDownloadManager.getInstance().startDownload(true, packageId);
        }

        else if (action.equals("com.rendalia.latin.ime.tap.UPDATE")) { //apk的更新提醒
            String updateAction = FeatureFlags.getString("note_update_action");
            // Any mode other than go_google_play or go_install_dialog does nothing.
            if (updateAction.equals("go_google_play")) {
                Analytics.reporter.reportUpdateClick(FeatureFlags.getString("UPDATE_SOURCE"));
                // Opens the app's store page with an ACTION_VIEW intent, in a new task because the
                // application context is used.
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendalia.latin.ime.tap"));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApp.getInstance().startActivity(storeIntent);
            }else if(updateAction.equals("go_install_dialog")){
                // The APK path comes from the app_path flag, not from the intent.
                installApp(context, FeatureFlags.getString("app_path"));
            }
        }
    }



    /**
     * Makes the APK file readable by others with chmod 604, then hands it to the system installer
     * through ACTION_VIEW. Any exception, whether from the shell call, the FileProvider lookup or
     * startActivity, is logged and the install is skipped.
     */
    private static void installApp(Context context, String filePath) {
        try {
            // For example, the path /x/app.apk gives the command "chmod 604 /x/app.apk", with the
            // path appended exactly as given.
            String cmd = "chmod 604" + " " + filePath;
            if (LOG.isDebugEnabled()) {
                LOG.debug("installApp:" + cmd);
            }
            ShellUtils.exec(cmd, false);

            // 安装apk
            File apkFile = new File(filePath);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
            // is added in the same case. An Activity context gets neither flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // From Android 7 a file URI may not leave the app: the installer gets a content URI
            // from the app's FileProvider, with read access.
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                    : Uri.fromFile(apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The read grant is added on every Android version, though only the content URI branch
            // relies on it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (Exception e) {
            LOG.warn("installApp:", e);
        }
    }

}
