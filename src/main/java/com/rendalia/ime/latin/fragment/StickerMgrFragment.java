/*
 * Shows the sticker-manager title as a PlainPageFragment page, with its arguments copied from the
 * given bundle.
 */
package com.rendalia.ime.latin.fragment;

import android.os.Bundle;

import com.rendalia.ime.latin.R;

public class StickerMgrFragment extends PlainPageFragment {

    public static StickerMgrFragment newInstance(Bundle bundle) {
        return withArguments(new StickerMgrFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_manage_sticker;
    }
}
