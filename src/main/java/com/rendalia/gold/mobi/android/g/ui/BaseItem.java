/*
 * Base view for one reward row. It inflates a shared layout into itself and fills the icon, title,
 * subtitle and an optional action view from abstract hooks that a subclass supplies. It also keeps
 * a per-key day streak in GoldPrefs: recordItemUse updates it and isItemReady reads it. This lets
 * the withdraw screen ask whether an item has been used on enough days in a row.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import unnamed.GoldPrefs;
import unnamed.TimeUtils;

public abstract class BaseItem extends RelativeLayout {

    private TextView itemTitle;

    private TextView itemSubTitle;

    private FrameLayout itemButtonContainer;

    private ImageView itemIcon;

    public Context context;

    public BaseItem(Context context) {
        this(context, null);
    }

    public BaseItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews and the abstract hooks run from this constructor, before the subclass constructor
     * body and the subclass field initializers. Fields set in the subclass constructor, such as a
     * listener, are still null here. A subclass field with an initializer would overwrite any
     * value assigned in createActionView.
     */
    public BaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout as its child, so the child views
        // are found under it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_gold_sdk_items, this);
        initViews(root);
    }

    public void initViews(View root) {
        itemIcon = (ImageView) root.findViewById(R.id.item_icon);
        itemTitle = (TextView) root.findViewById(R.id.item_title);
        itemSubTitle = (TextView) root.findViewById(R.id.item_sub_title);
        itemButtonContainer = (FrameLayout) root.findViewById(R.id.item_btn_container);

        itemIcon.setImageResource(getIconId());
        itemTitle.setText(getTitle());
        itemSubTitle.setText(getSubTitle());
        View actionView = createActionView();
        // A subclass may return null from createActionView to show no action view.
        if (actionView != null) {
            itemButtonContainer.addView(actionView);
        }
    }

    /**
     * Empty here; subclasses override it to call recordItemUse with their own key.
     */
    protected void recordItemUse() {}

    /**
     * Counts the days in a row on which the item was used: +1 after a use yesterday, back to 0
     * after a missed day.
     */
    protected void recordItemUse(String key) {
        // The stored status is the timestamp of the last use in milliseconds. Example: a use on
        // Tuesday after Monday's use with count 3 gives 4, a use on Thursday instead resets to 0,
        // and a second use on the same day only refreshes the timestamp.
        long status = GoldPrefs.getContinueSignInStatus(getContext(), key);
        if (TimeUtils.isYesterday(status)) {
            int counts = GoldPrefs.getContinueSignInCounts(getContext(), key) + 1;
            GoldPrefs.setContinueSignInCounts(getContext(), key, counts);
            GoldPrefs.setContinueSignInStatus(getContext(), key, System.currentTimeMillis());

        } else if (!TimeUtils.isToday(status)) {
            GoldPrefs.setContinueSignInCounts(getContext(), key, 0);
            GoldPrefs.setContinueSignInStatus(getContext(), key, System.currentTimeMillis());
        } else {
            GoldPrefs.setContinueSignInStatus(getContext(), key, System.currentTimeMillis());
        }

    }


    /**
     * @param key According to item type.
     * @return true once the item's stored continuous count has reached 10.
     */
    public static boolean isItemReady(Context context, String key) {
        // A streak starts at 0 on its first day, so reaching 10 takes eleven days of use in a row:
        // day 1 gives 0, day 2 gives 1, and day 11 gives 10.
        int continueItemCount = GoldPrefs.getContinueSignInCounts(context, key);
        if (continueItemCount >= 10) {
            return true;
        } else {
            return false;
        }
    }


    protected abstract View createActionView();

    protected abstract String getTitle();

    protected abstract String getSubTitle();

    protected abstract int getIconId();

    public ImageView getIcon() {return itemIcon;}

    /**
     * Implemented by the host screen. Items call it after crediting gold so the host can re-read
     * the total.
     */
    public interface ItemActionListener {
        void onItemAction();
    }
}
