/*
 * Shows a splash layout and starts StatusService. After a 300 ms delay it runs a background task
 * that initialises SDKs and singletons, then opens MainActivity and closes the splash. The delayed
 * launch is posted in onResume and removed in onPause. Once LaunchRunnable runs it clears its
 * field, so later resumes do not post it again. PreloadTask starts PreloadHelper on the main
 * thread, runs initSdks on a worker thread, and launches MainActivity only if the splash is still
 * reachable.
 */
package com.rendalia.ime.latin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;
import com.rendalia.service.StatusService;
import com.rendalia.ui.activity.BaseActivity;
import com.google.android.gms.rouse.RouseSdk;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.ConfigLoader;
import unnamed.GiphyServiceApi;
import unnamed.ImojiSdk;
import unnamed.InnerAdManager;
import unnamed.PreloadHelper;
import unnamed.StartupCleaner;
import unnamed.StickerDownloadManager;

/**
 * Do preload process when splash.
 */
public class SplashScreenActivity extends BaseActivity {
    // 闪屏停留的时长
    private static final int SPLASH_DISPLAY_LENGTH = 300;

    private static final String TAG = "SplashScreenActivity";

    /**
     * Created when the activity is constructed, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    private LaunchRunnable launchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prepareWindow();
        startService(new Intent(this, StatusService.class));

        //start preload process
        launchRunnable = new LaunchRunnable();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null && launchRunnable != null) {
            handler.postDelayed(launchRunnable, SPLASH_DISPLAY_LENGTH);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && launchRunnable != null) {
            // Leaving the splash within the delay cancels the launch. Returning posts it again
            // with the full 300 ms, unless the preload task has already started.
            handler.removeCallbacks(launchRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void prepareWindow() {

    }

    /**
     * Runs on the task's worker thread, timing and logging most steps so slow SDK start-up shows
     * in the log.
     */
    private static void initSdks() {
        long start = System.currentTimeMillis();
        GiphyServiceApi.getInstance().init("http://api.giphy.com/v1/gifs/search");
        Log.i(TAG, "GiphyServiceApi.init used:" + (System.currentTimeMillis() - start) + "ms");

        start = System.currentTimeMillis();
        // A 25 ms frame delay caps the animation library at about 40 frames per second.
        ValueAnimator.setFrameDelay(25L);
        Log.i(TAG, "ValueAnimator.setFrameDelay used:" + (System.currentTimeMillis() - start) + "ms");

        // Called only for its side effect of creating the singleton early, as is the
        // InnerAdManager call at the end.
        StickerDownloadManager.getInstance();

        ImojiSdk.init();
        start = System.currentTimeMillis();
        Log.i(TAG, "ImojiSDK.init used:" + (System.currentTimeMillis() - start) + "ms");

        start = System.currentTimeMillis();
        RouseSdk.setDebugMode(false);
        // Bridges the SDK's statistics callbacks into the app's own Analytics events.
        RouseSdk.init(MainApp.getInstance(), new RouseSdk.StatProvider() {
            @Override
            public void sendEvent(String category, String action, String extra1, Long extra2, String extra3) {
                Analytics.logEvent(category, action, extra1, extra2, extra3);
            }

            @Override
            public void sendCountableEvent(String category, String extra1, String extra2) {
                Analytics.logCountableEvent(category, extra1, extra2);
            }
        });
        Log.i(TAG, "RouseSdk.init used:" + (System.currentTimeMillis() - start) + "ms");

        StartupCleaner.clean();

        ConfigLoader.fetchAtStart();

        InnerAdManager.getInstance();
    }

    /**
     * A non-static inner class, so run can clear the activity's launchRunnable field.
     */
    class LaunchRunnable implements Runnable {
        private LaunchRunnable() {
        }

        @Override
        public void run() {
            // Clearing the field makes the onResume and onPause guards skip, so the preload task
            // is started at most once.
            launchRunnable = null;
            new PreloadTask(SplashScreenActivity.this).execute();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a running task does not keep a finished
     * splash from being collected.
     */
    public static class PreloadTask extends AsyncTask {
        private WeakReference<SplashScreenActivity> activityRef;

        public PreloadTask(SplashScreenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PreloadHelper.getInstance();
            PreloadHelper.getInstance().start();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            initSdks();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Activity activity = activityRef.get();
            // If the splash has already been collected, MainActivity is not started from here.
            if (activity != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
