/*
 * Lets the user pick one of five withdrawal tiers, shows the stored balance, and answers a
 * withdrawal request with a tips dialog chosen by a chain of checks. The chosen tier exists only
 * as the text of the chooseCoinNumber label. The withdraw button starts dimmed and disabled, and
 * is enabled once any tier is clicked. On withdrawal, that text is stripped of commas and parsed,
 * then checked against the balance and three item streaks in a fixed order. The first failing
 * check picks the dialog, and the contact dialog appears only when all of them pass.
 */
package com.rendalia.gold.internal.gold;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.gold.mobi.android.g.ui.BaseItem;
import com.rendalia.gold.mobi.android.g.ui.GoldMainActivity;
import com.rendalia.gold.mobi.android.g.ui.InterstitialItem;
import com.rendalia.gold.mobi.android.g.ui.VideoItem;
import com.rendalia.gold.mobi.android.g.ui.WheelItem;
import com.rendalia.ime.latin.R;

import java.text.DecimalFormat;

import unnamed.ConfirmDialog;
import unnamed.GoldPrefs;

public class WithdrawCoinActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "WithdrawCoinActivity";
    private LinearLayout dollar5Layout;
    private LinearLayout dollar10Layout;
    private LinearLayout dollar15Layout;
    private LinearLayout dollar20Layout;
    private LinearLayout dollar50Layout;
    private TextView chooseCoinNumber;
    private TextView balanceCount;
    private Button  withdrawButton;
    private ImageView returnImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_coin_layout);
        dollar5Layout = (LinearLayout) findViewById(R.id.layout_dollor_5);
        dollar10Layout = (LinearLayout) findViewById(R.id.layout_dollor_10);
        dollar15Layout = (LinearLayout) findViewById(R.id.layout_dollor_15);
        dollar20Layout = (LinearLayout) findViewById(R.id.layout_dollor_20);
        dollar50Layout = (LinearLayout) findViewById(R.id.layout_dollor_50);
        dollar5Layout.setOnClickListener(this);
        dollar10Layout.setOnClickListener(this);
        dollar15Layout.setOnClickListener(this);
        dollar20Layout.setOnClickListener(this);
        dollar50Layout.setOnClickListener(this);
        chooseCoinNumber = (TextView) findViewById(R.id.choose_coin_number);
        balanceCount = (TextView) findViewById(R.id.balance_count);
        // The balance is read only here, so it is not refreshed while this activity stays open.
        balanceCount.setText(formatCoin(String.valueOf(GoldPrefs.getTotalGold(this))));
        withdrawButton = (Button) findViewById(R.id.withdraw_button);
        withdrawButton.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so this call must come after it for the
        // button to start disabled. Alpha 80 of 255 dims it until enableWithdrawButton restores
        // 255.
        withdrawButton.setClickable(false);
        withdrawButton.getBackground().setAlpha(80);
        returnImage = (ImageView) findViewById(R.id.return_image);
        returnImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each tier writes its coin amount as text, and the withdraw branch parses that text back.
        // These strings must therefore hold only digits and commas, for example "14,250,000"
        // becomes 14250000.
        if (id == R.id.layout_dollor_5) {
            chooseCoinNumber.setText("5,000,000");
            enableWithdrawButton(withdrawButton);
            selectCoinItem(dollar5Layout);
        } else if (id == R.id.layout_dollor_10) {
            chooseCoinNumber.setText("10,000,000");
            enableWithdrawButton(withdrawButton);
            selectCoinItem(dollar10Layout);
        } else if (id == R.id.layout_dollor_15) {
            chooseCoinNumber.setText("14,250,000");
            enableWithdrawButton(withdrawButton);
            selectCoinItem(dollar15Layout);
        } else if (id == R.id.layout_dollor_20) {
            chooseCoinNumber.setText("19,000,000");
            enableWithdrawButton(withdrawButton);
            selectCoinItem(dollar20Layout);
        } else if (id == R.id.layout_dollor_50) {
            chooseCoinNumber.setText("35,000,000");
            enableWithdrawButton(withdrawButton);
            selectCoinItem(dollar50Layout);
        } else if (id == R.id.return_image) {
            this.finish();
        } else if (id == R.id.withdraw_button) {
            // The label holds the last tier text set above, for example "19,000,000" turns into
            // 19000000 after removeCommas and parseInt.
            String coin = (String) chooseCoinNumber.getText();
            // The switch has only a default branch, so every value takes it, and each break leaves
            // after exactly one dialog is shown.
            switch (Integer.parseInt(removeCommas(coin))) {
                default:
                    int total = Integer.parseInt(removeCommas(coin));
                    // The balance check comes first, so with too few coins the item streak checks
                    // are never reached.
                    if (total > GoldPrefs.getTotalGold(this)) {
                        showTipsDialog(R.layout.not_enough_coin_dialog);
                        break;
                    }
                    // Each item must have been used on enough days before a withdrawal is handled
                    if (!BaseItem.isItemReady(this, WheelItem.WHEEL_ITEM)) {
                        showTipsDialog(R.layout.play_cash_wheel_tips_dialog);
                        break;
                    }

                    // The checks run wheel, then interstitial, then video, and the user only sees
                    // the dialog for the first unmet one.
                    if (!BaseItem.isItemReady(this, InterstitialItem.INTERSTITIAL_ITEM)) {
                        showTipsDialog(R.layout.see_an_image_tips_dialog);
                        break;
                    }

                    if (!BaseItem.isItemReady(this, VideoItem.VIDEO_ITEM)) {
                        showTipsDialog(R.layout.watch_video_tips_dialog);
                        break;
                    }

                    // Reached only when the balance is enough and all three items report ready.
                    showTipsDialog(R.layout.contact_us_tips_dialog);
                    break;

            }
        }
    }

    /**
     * Gives the passed tier the selected background and resets the other four to the normal one.
     * The tiers are compared by equals on the view references.
     */
    public void selectCoinItem(final LinearLayout linearLayout) {
        LinearLayout[] layouts = new LinearLayout[]{dollar5Layout, dollar10Layout, dollar15Layout, dollar20Layout, dollar50Layout};
        linearLayout.setBackgroundResource(R.drawable.withdraw_coin_item_selected_bg);
        for (int i = 0; i < layouts.length; i++) {
            if (! layouts[i].equals(linearLayout)) {
                layouts[i].setBackgroundResource(R.drawable.withdraw_coin_item_bg);
            }
        }
    }


    /**
     * Only the three item-tips layouts get a confirm listener that opens GoldMainActivity. The
     * not-enough-coin and contact layouts get no listener here.
     */
    public void showTipsDialog(int layoutId) {
        ConfirmDialog dialog = new ConfirmDialog(this, layoutId,
                R.style.DialogTheme);
        if (layoutId == R.layout.play_cash_wheel_tips_dialog || layoutId == R.layout.see_an_image_tips_dialog
                || layoutId == R.layout.watch_video_tips_dialog) {
            dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Log.d(TAG, "Dialog ok_button onClicked");
                    openGoldMain();
                }
            });
        }
        dialog.show();
    }

    public void openGoldMain() {
        Intent intent = new Intent(this, GoldMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if GoldMainActivity is already in the task, the activities
        // above it are finished, this one included, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Undoes the disabled look set in onCreate: the button becomes clickable, gets full alpha 255
     * and a dark text color.
     */
    public void enableWithdrawButton(Button button) {
        withdrawButton.setClickable(true);
        withdrawButton.getBackground().setAlpha(255);
        withdrawButton.setTextColor(Color.parseColor("#FF151936"));
    }

    /**
     * Copies every character except commas, so "35,000,000" gives "35000000". An empty input
     * returns an empty string, which Integer.parseInt rejects.
     */
    public String removeCommas(String coinCount) {
        String result = "";
        for (int i = 0; i < coinCount.length(); i++) {
            if (coinCount.charAt(i) != ',') result += coinCount.charAt(i);
        }
        return result;
    }

    /**
     * The ",###" pattern groups digits in threes with the default locale's grouping separator and
     * drops the fraction, so "1234567" becomes "1,234,567" in an English locale. A non-numeric
     * input makes parseDouble throw.
     */
    public static String formatCoin(String coinString) {
        DecimalFormat format = new DecimalFormat(",###");
        return format.format(Double.parseDouble(coinString));
    }
}
