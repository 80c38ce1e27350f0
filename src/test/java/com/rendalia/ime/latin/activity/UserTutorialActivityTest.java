/*
 * Walks the setup tutorial as opened from the settings screen. It checks that each step shows its
 * own description and raw video, that the next button advances and hides on the last step, that
 * the step survives recreation, that a step bullet jumps back, and that the back layout finishes
 * the activity. One controller is followed through every step, so each assertion depends on the
 * state the earlier clicks left.
 */
package com.rendalia.ime.latin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendalia.ime.latin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class UserTutorialActivityTest {
  @Test
  public void eachStepShowsItsTextAndVideoNextMovesOnBackLeaves() {
    SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
    settings.findViewById(R.id.setting_tutorial).performClick();
    // The tutorial is built from the intent the settings click actually fired, so any extras
    // settings adds are part of the test.
    ActivityController<UserTutorialActivity> controller = Robolectric.buildActivity(UserTutorialActivity.class,
        shadowOf(settings).getNextStartedActivity()).setup();
    UserTutorialActivity tutorial = controller.get();
    TextView content = tutorial.findViewById(R.id.setup_step_content);
    ShadowVideoView video = shadowOf((VideoView) tutorial.findViewById(R.id.tutorial_videoView));
    View next = tutorial.findViewById(R.id.setup_step_next);

    assertEquals(tutorial.getString(R.string.setp1_ders), content.getText().toString());
    // The video URI ends in the raw resource id, so matching on "/" plus the id ties the video to
    // the step.
    assertTrue(video.getVideoURIString().endsWith("/" + R.raw.set_step1));

    next.performClick();
    assertEquals(tutorial.getString(R.string.setp3_ders), content.getText().toString());
    assertTrue(video.getVideoURIString().endsWith("/" + R.raw.set_step3));
    // On the step reached after one click, the next button is hidden, so this is the last step.
    assertEquals(View.GONE, next.getVisibility());

    // recreate() destroys and rebuilds the activity, so every view is looked up again, and the
    // shown step has to come back from saved state instead of resetting to step 1.
    tutorial = controller.recreate().get();
    content = tutorial.findViewById(R.id.setup_step_content);
    next = tutorial.findViewById(R.id.setup_step_next);
    assertEquals(tutorial.getString(R.string.setp3_ders), content.getText().toString());

    // The video shadow still points at the old instance's view, so only the text and the next
    // button are checked after recreation.
    tutorial.findViewById(R.id.setup_step1_bullet).performClick();
    assertEquals(tutorial.getString(R.string.setp1_ders), content.getText().toString());
    assertEquals(View.VISIBLE, next.getVisibility());

    tutorial.findViewById(R.id.layout_back).performClick();
    assertTrue(tutorial.isFinishing());
  }
}
