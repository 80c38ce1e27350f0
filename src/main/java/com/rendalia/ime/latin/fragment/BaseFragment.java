package com.rendalia.ime.latin.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/** Base of the app's fragments: keeps the host as context and activity. */
public abstract class BaseFragment extends Fragment {
  protected Context context;
  protected Activity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    this.activity = getActivity();
  }
}
