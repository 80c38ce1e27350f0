/*
 * Shows the manage-coin title as a PlainPageFragment page. newInstance stores a copy of the given
 * bundle as the fragment's arguments.
 */
package com.rendalia.ime.latin.fragment;

import android.os.Bundle;

import com.rendalia.ime.latin.R;

public class CoinRewardManagerFragment extends PlainPageFragment {

    public static CoinRewardManagerFragment newInstance(Bundle bundle) {
        return withArguments(new CoinRewardManagerFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_manage_coin;
    }
}
