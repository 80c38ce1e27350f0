/*
 * Walks the app's launch the way a device would. Each started screen is built from its intent and
 * run through setup, then main-looper time is advanced until that screen starts another, repeating
 * until MainActivity is reached. An AppServer runs for the whole walk. printTexts then walks the
 * decor view tree, and the decor view is drawn into a bitmap.
 */
package com.rendalia.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.ime.latin.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * The README's start: Robolectric, as the host, starts the launcher and each screen it opens until
 * the main screen shows, prints the screen's texts and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
  @Test
  public void start() throws Exception {
    AppServer server = AppServer.start();
    Context app = org.robolectric.RuntimeEnvironment.getApplication();
    // The launcher intent the manifest declares, as a home screen would send it.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity screen = open(intent);
    while (!(screen instanceof MainActivity)) {
      // Advances 50 ms of looper time, then checks for a started activity, with 10 ms of real
      // sleep between tries so background threads can finish; there is no limit, so this waits as
      // long as the screen starts nothing.
      for (intent = null; intent == null; Thread.sleep(10)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        intent = shadowOf(screen).getNextStartedActivity();
      }
      screen = open(intent);
    }
    // Lets the main screen's posted layout and loading work run before it is read and drawn.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    View root = screen.getWindow().getDecorView();
    printTexts(root);
    // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets the draw
    // produce real pixels; a width or height of 0 makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so the target folder must already exist or
    // the stream fails to open.
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    server.stop();
  }

  /**
   * Loads the class named by the intent's component and builds it with the intent attached, so
   * getIntent sees its extras; setup runs create, start, post-create, resume and visible.
   */
  static Activity open(Intent intent) throws ClassNotFoundException {
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
        .asSubclass(Activity.class), intent).setup().get();
  }

  /**
   * Depth-first in child order; a view that is not VISIBLE cuts off its whole subtree, and empty
   * texts print nothing.
   */
  static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
