/*
 * Runs a two-step usage tutorial in which each step pairs a bullet label with a description and a
 * looping video from a raw resource. initViews builds the TutorialStep objects and registers them
 * with a StepController. All steps share one description TextView and one VideoView. Tapping a
 * bullet or the next button makes the controller select one step and deselect the rest, which
 * swaps the text and restarts the shared video. The current position goes into the instance-state
 * bundle and is read back in onCreate before initViews, so a re-created screen reopens on the same
 * step.
 */
package com.rendalia.ime.latin.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ResourceManager;

public class UserTutorialActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_POSITION = "pref_postion";

    private StepController stepController;
    /**
     * Step to open on. It stays 0 on a fresh launch, and once the controller exists it is only a
     * fallback for onSaveInstanceState.
     */
    private int savedPosition = 0;
    private View backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt(KEY_POSITION, savedPosition);
        }
        // Gives the window a translucent pixel format; the VideoView surface is separately raised
        // above the window by setZOrderOnTop below.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_user_tutorial);

        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(R.string.lbl_use_tutorial);

        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);


        stepController = new StepController((SetupStepIndicatorView) findViewById(R.id.setup_step_indicator),
                (TextView) findViewById(R.id.setup_step_next));

        TextView step1 = (TextView) findViewById(R.id.setup_step1_bullet);
        TextView step2 = (TextView) findViewById(R.id.setup_step2_bullet);
        TextView step3 = (TextView) findViewById(R.id.setup_step3_bullet);
        TextView mainContent = (TextView) findViewById(R.id.setup_step_content);
        mainContent.setTypeface(ResourceManager.getInstance().getTypeface());
        VideoView videoView = (VideoView) findViewById(R.id.tutorial_videoView);
        videoView.setZOrderOnTop(true);

        // The index given to each step must equal its place in the controller's list. setPosition
        // matches steps by index, while stopCurrent looks them up by list position; here 0 and 1
        // are added in that order.
        TutorialStep step = new TutorialStep(0, R.string.setp1_ders, R.raw.set_step1, step1, mainContent, videoView, this);
        step.setListener(stepController);
        stepController.addStep(step);
        step = new TutorialStep(1, R.string.setp3_ders, R.raw.set_step3, step3, mainContent, videoView, this);
        step.setListener(stepController);
        stepController.addStep(step);
        // Must come after both addStep calls, because setPosition only touches steps already in
        // the list and uses their count to decide whether to hide the next button.
        stepController.setPosition(savedPosition);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
	finish();
        // Stops the shared VideoView through the step at the controller's current position.
        if (stepController != null) {
            stepController.stopCurrent();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the controller has already been positioned from the value read
        // there. This copy only matters if onSaveInstanceState finds no controller.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt(KEY_POSITION, savedPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saves the live controller position, so a step reached by tapping survives
            // re-creation and is picked up again in onCreate.
            outState.putInt(KEY_POSITION, stepController != null ? stepController.position : savedPosition);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }

    /**
     * One tutorial step: its bullet label, its description string resource and the URI of its
     * video. Selecting it writes into the content view and VideoView it shares with every other
     * step, and its bullet click is reported to the registered OnStepListener.
     */
    public static class TutorialStep {
        public interface OnStepListener {
            void onStepClick(TutorialStep step, int index);
        }

        public int index;
        public int titleRes;
        public TextView bullet;
        public TextView content;
        public VideoView video;
        public Uri videoUri;
        public Context context;
        private OnStepListener listener;
        private boolean selected;
        /**
         * Colour restored to the bullet when the step is deselected; selected bullets are set to
         * white.
         */
        private int normalTextColor = MainApp.getInstance().getResources().getColor(R.color.sub_title_color);

        public TutorialStep(int _index, int _titleRes, int _videoRes, final TextView _bullet, final TextView _content, final VideoView _video, Context _context) {
            index = _index;
            titleRes = _titleRes;
            context = _context;
            bullet = _bullet;
            content = _content;
            video = _video;
            // Builds an android.resource URI whose path is the raw resource id in decimal, so
            // ContentResolver resolves it inside this app's own package.
            videoUri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .path(Integer.toString(_videoRes))
                    .build();
            // Every step passes the same VideoView, so each constructor replaces these listeners
            // on it. They refer only to that shared view, so the last step's copies behave the
            // same as the others.
            video.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(android.media.MediaPlayer mediaPlayer) {
                    // Loops the clip until another step is selected, and clears the view's
                    // background once the first frame can be drawn.
                    mediaPlayer.setLooping(true);
                    video.setBackgroundResource(0);
                }
            });
            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView does not show its
                    // own error dialog and playback simply stays stopped.
                    return true;
                }
            });
            bullet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the bullet tap does nothing; the controller registers
                    // itself through setListener right after construction.
                    if (listener != null) {
                        listener.onStepClick(TutorialStep.this, TutorialStep.this.index);
                    }
                }
            });
        }

        public void setListener(OnStepListener listener) {
            this.listener = listener;
        }

        /**
         * Selecting updates the bullet state and colour, puts this step's text in the shared
         * content view and restarts the shared video from this step's URI. Deselecting only stops
         * whatever is playing.
         */
        public void setSelected(boolean isChecked) {
            selected = isChecked;
            bullet.setSelected(isChecked);
            if (isChecked) {
                bullet.setTextColor(Color.WHITE);
            }
            bullet.setTextColor(isChecked ? Color.WHITE : normalTextColor);
            if (isChecked) {
                content.setText(titleRes);
                // The VideoView is shared, so the previous step's clip is stopped before this
                // step's URI is loaded and started.
                if (video.isPlaying())
                    video.stopPlayback();
                video.setVideoURI(videoUri);
                video.start();
            } else {
                if (video.isPlaying())
                    video.stopPlayback();
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public void stopVideo() {
            // Any exception from stopPlayback is swallowed, so a back press that reaches this
            // never fails on the video.
            if (video != null) {
                try {
                    video.stopPlayback();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Owns the ordered step list and the current position. It selects exactly the step whose index
     * matches, keeps the step indicator in sync and hides the next button on the last step.
     */
    static final class StepController implements View.OnClickListener, TutorialStep.OnStepListener {
        private final SetupStepIndicatorView indicator;
        private final ArrayList<TutorialStep> steps = new ArrayList();
        private TextView nextButton;
        /**
         * Mirrors steps.size() after every addStep; it is used to detect the last position.
         */
        private int count;
        private int position;

        public StepController(SetupStepIndicatorView _indicator, TextView _nextButton) {
            indicator = _indicator;
            nextButton = _nextButton;
            nextButton.setTypeface(ResourceManager.getInstance().getTypeface());
            nextButton.setOnClickListener(this);
        }

        public void addStep(TutorialStep step) {
            steps.add(step);
            count = steps.size();
        }

        public void setPosition(int position) {
            for (TutorialStep step : steps) {
                step.setSelected(step.index == position);
            }
            // With the two steps added here, count is 2: position 0 shows the next button and
            // position 1 hides it.
            nextButton.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
            this.position = position;
            indicator.setIndicatorPosition(position, steps.size());
        }

        @Override
        public void onClick(View view) {
            // A tap on the last step is ignored, so position never goes past count - 1.
            if (nextButton.getId() == view.getId() && position != count - 1) {
                setPosition(position + 1);
            }
        }

        @Override
        public void onStepClick(TutorialStep step, int index) {
            // Tapping the bullet of the step already showing does nothing, which keeps its video
            // from restarting.
            if (!step.isSelected())
                setPosition(index);
        }

        public void stopCurrent() {
            // The range check skips the call when position lies outside the list, for example
            // before any step was added.
            if (steps != null && position >= 0 && position < steps.size())
                steps.get(position).stopVideo();
        }
    }
}
