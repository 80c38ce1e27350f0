package com.rendalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "watch a video" unlock button of the skin and sticker detail screen.
 */
public class RewardVideoButton extends TextView {
  public RewardVideoButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
