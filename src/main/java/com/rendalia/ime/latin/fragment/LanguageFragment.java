/*
 * Shows the language title as a PlainPageFragment page, with its arguments copied from the given
 * bundle.
 */
package com.rendalia.ime.latin.fragment;

import android.os.Bundle;

import com.rendalia.ime.latin.R;

public class LanguageFragment extends PlainPageFragment {

    public static LanguageFragment newInstance(Bundle bundle) {
        return withArguments(new LanguageFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_language;
    }
}
