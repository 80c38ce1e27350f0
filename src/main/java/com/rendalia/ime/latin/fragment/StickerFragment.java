package com.rendalia.ime.latin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rendalia.ime.latin.R;

public class StickerFragment extends PlainPageFragment {
    // The manager that the keyboard icon's click binds to the sticker page.
    private static Fragment boundManager;

    public static void bindFragment(Fragment manager) {
        boundManager = manager;
    }

    public static StickerFragment newInstance(Bundle bundle) {
        return withArguments(new StickerFragment(), bundle);
    }

    @Override
    protected int getTextRes() {
        return R.string.lbl_sticker;
    }
}
