/*
 * Shows a one-time bonus dialog over a plain layout, and when the user continues it credits the
 * bonus and closes. A boolean flag stored in GoldPrefs makes sure the credit happens once across
 * launches. The activity finishes whether or not anything was credited.
 */
package com.rendalia.gold.internal.gold;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.rendalia.ime.latin.R;

import unnamed.GoldPrefs;
import unnamed.GuardDialog;

public class GuardToGoldMainPageActivity extends Activity {

    private static final String TAG = "GuardToGoldMainPage";
    /**
     * The same value goes to the dialog and to GoldPrefs.addGold as the amount credited, so both
     * always get the same number.
     */
    private static final int FIRST_BONUS_REWARD = 1000000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_to_coin_main_page_layout);
        GuardDialog dialog = new GuardDialog(GuardToGoldMainPageActivity.this, FIRST_BONUS_REWARD,
                R.style.DialogTheme);
        dialog.setListener(new GuardDialog.Listener() {
            @Override
            public void onContinue() {
                // The flag is checked before crediting and set right after it, so a second
                // continue or a later relaunch credits nothing.
                if (!GoldPrefs.getBonusRewardStatus(GuardToGoldMainPageActivity.this)) {
                    Log.d(TAG, "BonusRewardStatus is " + GoldPrefs.getBonusRewardStatus
                            (GuardToGoldMainPageActivity.this));
                    GoldPrefs.addGold(GuardToGoldMainPageActivity.this, 10000, FIRST_BONUS_REWARD);
                    GoldPrefs.setBonusRewardStatus(GuardToGoldMainPageActivity.this, true);
                }
                GuardToGoldMainPageActivity.this.finish();
            }
        });
        dialog.show();
    }
}
