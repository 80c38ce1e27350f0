/*
 * Shows the activity_setting layout and makes its tutorial row start UserTutorialActivity.
 */
package com.rendalia.ime.latin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;

/** The settings opened from the main screen's menu; its row opens the tutorial. */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The layout has to contain a setting_tutorial view, since the click listener is attached
        // to it as soon as the content is set.
        findViewById(R.id.setting_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, UserTutorialActivity.class));
            }
        });
    }
}
