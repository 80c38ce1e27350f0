/*
 * Result screen for a wheel reward video. The static start method launches it with the coin count
 * in the "coin_num" extra, onCreate formats that count into the result text, and the close button
 * finishes it.
 */
package com.rendalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * Shows the coins that a watched wheel ad has earned; the caller has credited them.
 */
public class WheelRewardVideoResultActivity extends BaseActivity {

    public static void start(Context context, int coins, String source) {
        Intent intent = new Intent(context, WheelRewardVideoResultActivity.class);
        // NEW_TASK lets callers start it from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("coin_num", coins);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_gift_result);
        TextView result = (TextView) findViewById(R.id.tv_result);
        // When the extra is missing, the screen shows 0 coins.
        result.setText(getString(R.string.receive_coins_num, getIntent().getIntExtra("coin_num", 0)));
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
