package com.rendalia.ime.latin.imgcrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CoinBroadcaster;

/**
 * Crops the picture in the intent's data to the largest centred area of aspect aspectX:aspectY,
 * scales it to outputX x outputY when "scale" is set (enlarging only with "scaleUpIfNeeded"), and
 * writes it as a JPEG to the "output" Uri. The result is RESULT_OK with output as its data.
 */
public class CropImageActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    Uri output = extras.getParcelable("output");
    try {
      Bitmap source;
      try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
        source = BitmapFactory.decodeStream(in);
      }
      float aspect = extras.getFloat("aspectX", 1f) / extras.getFloat("aspectY", 1f);
      int width = Math.min(source.getWidth(), Math.round(source.getHeight() * aspect));
      int height = Math.min(source.getHeight(), Math.round(width / aspect));
      Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
      int outputX = extras.getInt("outputX", width);
      if (extras.getBoolean("scale") && (outputX <= width || extras.getBoolean("scaleUpIfNeeded"))) {
        crop = Bitmap.createScaledBitmap(crop, outputX, extras.getInt("outputY", height), true);
      }
      try (OutputStream out = getContentResolver().openOutputStream(output)) {
        crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      setResult(RESULT_OK, new Intent().setData(output));
    } catch (Exception e) {
      CoinBroadcaster.logException(e);
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
