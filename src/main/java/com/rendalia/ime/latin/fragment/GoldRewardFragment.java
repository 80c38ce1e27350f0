/*
 * Makes the earn-cash page, whose title view opens GoldMainActivity when tapped.
 */
package com.rendalia.ime.latin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalia.gold.mobi.android.g.ui.GoldMainActivity;
import com.rendalia.ime.latin.R;

/** The earn-cash page: the entry to the gold module's home. */
public class GoldRewardFragment extends PlainPageFragment {

    public static GoldRewardFragment newInstance(Bundle bundle) {
        return withArguments(new GoldRewardFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_earn_cash;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The click listener goes on the view that PlainPageFragment builds, which is the whole
        // page, so a tap anywhere on the page opens the gold module.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), GoldMainActivity.class));
            }
        });
        return view;
    }
}
