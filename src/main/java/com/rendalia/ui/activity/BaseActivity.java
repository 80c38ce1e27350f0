/*
 * Base activity that stores itself as its context and tells whether it is finishing or destroyed.
 */
package com.rendalia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Base of the app's plain activities. */
public class BaseActivity extends Activity {
  protected Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Until this runs, getContext returns null.
    context = this;
  }

  public Context getContext() {
    return context;
  }

  public boolean isFinished() {
    return isFinishing() || isDestroyed();
  }
}
