package com.rendalia.ime.latin.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.rendalia.ime.latin.activity.MainActivity;

import unnamed.InputMethodUtil;

/** The home-screen shortcut's target: the setup guide while the keyboard is off, else the main screen. */
public class SetupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean enabled = InputMethodUtil.isEnabled(this, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        startActivity(new Intent(this, enabled ? MainActivity.class : SetupGuideActivity.class));
        finish();
    }
}
