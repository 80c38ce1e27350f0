package com.rendalia.ui.activity;

import android.support.v7.app.AppCompatActivity;

/** Base of the app's AppCompat activities. */
public class BaseAppCompatActivity extends AppCompatActivity {
}
