/*
 * Builds the skin preview screen in code. The picture at filePath fills a frame at
 * keyboard-preview height, cropped to fit, with a centred sample text on top and two buttons
 * below. Each press of a button moves to the next font or colour in a fixed list and applies it to
 * the sample at once. The current choices are held only in the colour and font fields.
 */
package com.rendalia.ime.latin.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

import unnamed.KeyboardMetrics;

/**
 * The custom skin editor: the cropped picture (extra "filePath") as the keyboard's background,
 * with sample key text whose font and colour the user picks. Extra "type" is the picture's
 * source, 0 camera, 1 gallery.
 */
public class ImgFontAdjustActivity extends Activity {
  /**
   * The order in which the colour button cycles. Index 0, white, is also the sample's starting
   * colour.
   */
  private static final int[] COLOURS = {Color.WHITE, Color.BLACK, Color.YELLOW, Color.CYAN};
  private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE};
  /**
   * Indexes into COLOURS and FONTS; both start at 0.
   */
  private int colour;
  private int font;
  private ImageView picture;
  private TextView sample;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    FrameLayout preview = new FrameLayout(this);
    picture = new ImageView(this);
    picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
    picture.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filePath")));
    preview.addView(picture);
    sample = new TextView(this);
    sample.setText(R.string.skin_font_sample);
    sample.setTextSize(28);
    sample.setGravity(Gravity.CENTER);
    sample.setTextColor(COLOURS[0]);
    preview.addView(sample, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The height comes from KeyboardMetrics, so the picture appears at the size of the keyboard.
    root.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, KeyboardMetrics.getInstance().getPreviewHeight());

    Button fontButton = new Button(this);
    fontButton.setText(R.string.skin_font);
    fontButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The index wraps around: with three fonts it goes 1, 2, 0 and so on.
        font = (font + 1) % FONTS.length;
        sample.setTypeface(FONTS[font]);
      }
    });
    root.addView(fontButton);
    Button colourButton = new Button(this);
    colourButton.setText(R.string.skin_font_colour);
    colourButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With four colours, four presses bring the sample back to white.
        colour = (colour + 1) % COLOURS.length;
        sample.setTextColor(COLOURS[colour]);
      }
    });
    root.addView(colourButton);
    setContentView(root);
  }
}
