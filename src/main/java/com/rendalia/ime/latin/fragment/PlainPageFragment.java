package com.rendalia.ime.latin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A main-screen page or manager whose content the app does not define: it shows its title and
 * keeps the launch data MainActivity hands it.
 */
public abstract class PlainPageFragment extends Fragment {

    protected abstract int getTextRes();

    static <T extends Fragment> T withArguments(T fragment, Bundle bundle) {
        fragment.setArguments(bundle == null ? new Bundle() : new Bundle(bundle));
        return fragment;
    }

    public void updateConfig(Bundle bundle) {
        if (getArguments() != null && bundle != null) {
            getArguments().putAll(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setText(getTextRes());
        return view;
    }
}
