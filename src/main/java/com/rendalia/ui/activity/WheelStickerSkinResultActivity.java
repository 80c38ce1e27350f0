/*
 * Result screen for a sticker or theme won on the wheel. It reuses the wheel result layout and
 * changes only the message text.
 */
package com.rendalia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * Shows the theme or sticker gift won on the wheel (extra "gift_type").
 */
public class WheelStickerSkinResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_gift_result);
        TextView result = (TextView) findViewById(R.id.tv_result);
        // Only the exact value "wheel_sticker_type" picks the sticker message; any other value, or
        // no extra at all, shows the skin message.
        result.setText("wheel_sticker_type".equals(getIntent().getStringExtra("gift_type"))
                ? R.string.wheel_gift_sticker : R.string.wheel_gift_skin);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
