/*
 * Makes a clickable row that opens WheelViewGameActivity. Its action view shows how many wheel
 * spins are left, as HTML-formatted text built from the count in GoldPrefs. The count is read when
 * the view is built and again only when refresh is called, so callers call refresh after the spins
 * change.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import unnamed.GoldPrefs;

/**
 * "Play the cash wheel" row: opens the gold wheel and shows the spins left.
 */
public class WheelItem extends BaseItem implements View.OnClickListener {

    public static final String WHEEL_ITEM = "wheel_item";

    private TextView timesLeftText;

    public WheelItem(Context context, ItemActionListener listener) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    protected View createActionView() {
        timesLeftText = new TextView(context);
        refresh();
        return timesLeftText;
    }

    /**
     * Needs createActionView to have run first, since timesLeftText is only set there. The string
     * resource takes the count as its format argument and may carry HTML markup.
     */
    public void refresh() {
        timesLeftText.setText(Html.fromHtml(context.getString(R.string.wheel_times_left,
                GoldPrefs.getWheelTimes(context))));
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.play_cash_wheel);
    }

    @Override
    protected String getSubTitle() {
        return getContext().getString(R.string.play_cash_wheel_tip);
    }

    @Override
    protected int getIconId() {
        return R.drawable.gold_sdk_wheel_icon;
    }

    @Override
    public void onClick(View v) {
        recordItemUse();
        context.startActivity(new Intent(context, WheelViewGameActivity.class));
    }

    @Override
    protected void recordItemUse() {
        recordItemUse(WHEEL_ITEM);
    }
}
