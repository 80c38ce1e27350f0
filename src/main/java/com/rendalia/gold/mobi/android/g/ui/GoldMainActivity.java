/*
 * Main rewards screen: it shows the stored gold total and its value, a once-a-day sign-in button,
 * a withdraw entry and three reward item rows. onCreate sizes the header from the screen width,
 * loads the total, then adds the items, each with a listener that re-reads the total when an item
 * credits gold. refreshGold also runs on every onResume, so changes made on other screens show up
 * on return. Sign-in keeps two records in GoldPrefs: a date string for the once-a-day rule, and a
 * timestamp plus streak count under SIGN_IN_ITEM.
 */
package com.rendalia.gold.mobi.android.g.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalia.gold.internal.gold.WithdrawCoinActivity;
import com.rendalia.ime.latin.R;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.GoldDbManager;
import unnamed.GoldPrefs;
import unnamed.TimeUtils;

public class GoldMainActivity extends Activity implements View.OnClickListener{

    private int screenWidth;
    private TextView goldValue;
    private TextView goldCount;
    private LinearLayout signInButton;
    private LinearLayout itemsContainer;
    private int totalCount;
    private static final Logger logger = LoggerFactory.getLogger("GoldMainActivity");
    private TextView paypalButton;

    private WheelItem wheelItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_main);
        // Must be set before setupViews, which sizes the header from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setupViews();
        refreshGold();
        addItems();
        paypalButton = (TextView) findViewById(R.id.paypal);
        paypalButton.setOnClickListener(this);
    }

    private void refreshGold() {
        // Logs the value before it is reloaded, so the first call shows 0.
        logger.debug("parseConfigs mTotalCount = " + totalCount);
        totalCount = GoldPrefs.getTotalGold(getApplicationContext());
        goldCount.setText(formatCount(totalCount));
        // Example: 1234567 gold shows as "1,234,567", and formatGold gives "1.2346" for the
        // gold_value string.
        goldValue.setText(getResources().getString(R.string.gold_value, formatGold(totalCount)));
    }

    private void setupViews() {
        RelativeLayout top = (RelativeLayout) findViewById(R.id.home_page_top_header);
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                screenWidth * 130 / 328);
        top.setLayoutParams(topLp);

        FrameLayout shadow = (FrameLayout) findViewById(R.id.home_page_head_shadow);
        RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin places the shadow 26dp above the bottom edge of the header.
        shadowLp.setMargins(0, screenWidth * 130 / 328 - dpToPx(this, 26), 0, 0);
        shadow.setLayoutParams(shadowLp);

        goldValue = (TextView) findViewById(R.id.gold_value);
        goldCount = (TextView) findViewById(R.id.gold_count);
        signInButton = (LinearLayout) findViewById(R.id.sign_in_btn);
        itemsContainer = (LinearLayout) findViewById(R.id.home_page_items_container);
        signInButton.setOnClickListener(this);
        // Full opacity while today's date differs from the stored sign-in date, meaning sign-in is
        // still open; half opacity once the user has signed in today.
        if (!TimeUtils.getCurrentDate().equals(GoldPrefs.getSignInStatus(getApplicationContext()))) {
            signInButton.setAlpha(1.0f);
        } else {
            signInButton.setAlpha(0.5f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGold();
        // wheelItem is the only item kept in a field, so it is the only one refreshed on resume.
        if (wheelItem != null) {
            wheelItem.refresh();
        }
    }

    private void addItems() {
        VideoItem videoItem = new VideoItem(GoldMainActivity.this, itemListener);
        itemsContainer.addView(videoItem);

        wheelItem = new WheelItem(GoldMainActivity.this, itemListener);
        itemsContainer.addView(wheelItem);

        InterstitialItem interstitialItem = new InterstitialItem(GoldMainActivity.this, itemListener);
        itemsContainer.addView(interstitialItem);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; 26dp at
        // density 2.75 gives 71.5 + 0.5, which becomes 72.
        return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_btn:
                onSignIn();
                break;
            case R.id.paypal:
                Intent intent = new Intent(GoldMainActivity.this, WithdrawCoinActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void onSignIn() {
        // Runs before the date check, so the streak timestamp is updated on every click, even
        // after today's sign-in is done.
        saveSignInState();
        // Only when the stored date differs from today are the 100 gold credited, recorded through
        // GoldDbManager, saved as the new total, and the button dimmed.
        if (!TimeUtils.getCurrentDate().equals(GoldPrefs.getSignInStatus(getApplicationContext()))) {
            logger.debug("click mTotalCount = " + totalCount);
            GoldPrefs.setSignInStatus(getApplicationContext(), TimeUtils.getCurrentDate());
            GoldDbManager.getHelper(getApplicationContext()).addRecord(10003, 100);
            totalCount += 100;
            GoldPrefs.setTotalGold(getApplicationContext(), totalCount);
            goldCount.setText(formatCount(totalCount));
            goldValue.setText(getResources().getString(R.string.gold_value, formatGold(totalCount)));
            signInButton.setAlpha(0.5f);
        }
    }

    StringBuilder formatBuilder;

    /**
     * Walks the digits from last to first, adding a comma after every third digit unless it is the
     * final one, then reverses the result. For 1234567 the builder holds "765,432,1", which
     * reverses to "1,234,567", and 123456 gives "123,456" with no leading comma.
     */
    private String formatCount(int count) {
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
        }   formatBuilder.setLength(0);
        String originalCount = String.valueOf(count);
        if (originalCount.length() <= 0) return "0";
        for (int i = 0; i < originalCount.length(); i++) {
            if ((i + 1) % 3 == 0) {
                formatBuilder.append(originalCount.charAt(originalCount.length() - 1 - i));
                if (i != originalCount.length() - 1) {
                    formatBuilder.append(",");
                }
            } else {
                formatBuilder.append(originalCount.charAt(originalCount.length() - 1 - i));
            }
        }
        return formatBuilder.reverse().toString();
    }

    public static final String SIGN_IN_ITEM = "sign_in_item";


    private String formatGold(int gold) {
        // 1000000 gold gives 1.0000, and DecimalFormat rounds to four places using half-even.
        float goldValue = gold / 1000000f;
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format(goldValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Follows the same streak rule as BaseItem.recordItemUse: a use yesterday adds 1, and only the
     * timestamp is refreshed otherwise. The reset branch differs, because it tests the stored
     * sign-in date string rather than whether the timestamp is today.
     */
    protected void saveSignInState() {
        long signInStatus = GoldPrefs.getContinueSignInStatus(getApplicationContext(), SIGN_IN_ITEM);
        if (TimeUtils.isYesterday(signInStatus)) {
            int counts = GoldPrefs.getContinueSignInCounts(getApplicationContext(), SIGN_IN_ITEM) + 1;
            GoldPrefs.setContinueSignInCounts(getApplicationContext(), SIGN_IN_ITEM, counts);
            Log.i("wy", "saveContinueSignIn: " + counts);

            GoldPrefs.setContinueSignInStatus(getApplicationContext(), SIGN_IN_ITEM, System.currentTimeMillis());

        } else if (!TimeUtils.getCurrentDate().equals(GoldPrefs.getSignInStatus(getApplicationContext()))) {
            GoldPrefs.setContinueSignInCounts(getApplicationContext(), SIGN_IN_ITEM, 0);
            GoldPrefs.setContinueSignInStatus(getApplicationContext(), SIGN_IN_ITEM, System.currentTimeMillis());
        } else {
            GoldPrefs.setContinueSignInStatus(getApplicationContext(), SIGN_IN_ITEM, System.currentTimeMillis());
        }

    }

    /**
     * Field initializers run before onCreate, so this listener already exists when addItems passes
     * it to the items.
     */
    private BaseItem.ItemActionListener itemListener = new BaseItem.ItemActionListener() {
        @Override
        public void onItemAction() {
            refreshGold();
        }
    };
}
