/*
 * Shows the skin-manager title as a PlainPageFragment page, with its arguments copied from the
 * given bundle.
 */
package com.rendalia.ime.latin.fragment;

import android.os.Bundle;

import com.rendalia.ime.latin.R;

public class SkinMgrFragment extends PlainPageFragment {

    public static SkinMgrFragment newInstance(Bundle bundle) {
        return withArguments(new SkinMgrFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_manage_skin;
    }
}
