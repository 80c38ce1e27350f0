package com.rendalia.ime.latin.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;

import unnamed.InputMethodUtil;

/** Shown while the keyboard is not enabled: opens the system's keyboard list, and closes once it is. */
public class SetupGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_guide);
        findViewById(R.id.setup_guide_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (InputMethodUtil.isEnabled(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))) {
            finish();
        }
    }
}
