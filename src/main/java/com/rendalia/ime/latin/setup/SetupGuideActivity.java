package com.rendalia.ime.latin.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.latin.R;
import com.rendalia.ui.activity.BaseActivity;

import unnamed.ImeSetupState;

/**
 * Shown while the keyboard is not enabled or not selected: opens the system's keyboard list to
 * enable it and the system's keyboard picker to select it, and closes once it is both.
 */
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
        findViewById(R.id.setup_guide_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
    }

    /** The window gets the focus back after the settings page and after the picker closes. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && ImeSetupState.getEnableState() && ImeSetupState.getSelectState()) {
            finish();
        }
    }
}
