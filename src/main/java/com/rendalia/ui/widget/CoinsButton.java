package com.rendalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "pay with coins" unlock button of the skin and sticker detail screen.
 */
public class CoinsButton extends TextView {
  public CoinsButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
