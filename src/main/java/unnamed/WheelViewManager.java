/*
 * Drives a coin wheel. init builds one slot per entry of SLOT_MONEY, each with a label, an
 * alternating colour and an icon, and registers itself as the wheel's rotate listener. A tap on
 * the arrow picks a random slot and tells the wheel to stop there. When the spin ends, the slot's
 * coin value decides between a coins result and a gift result for the callback. The rotating and
 * requestingAd flags gate taps, and the callback's canPlay has the final say. init must run before
 * any other call, since wheelView is set only there.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.rendalia.gold.mobi.android.g.ui.WheelSurfView;
import com.rendalia.ime.latin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 金币转盘控制: sets up the wheel, picks the slot of each spin and hands the result on.
 */
public class WheelViewManager implements WheelRotateListener {
  public static final int TYPE_COINS = 1;
  public static final int TYPE_GIFT = 2;
  // The coins of each slot, clockwise from the top; 0 is a gift slot.
  private static final int[] SLOT_MONEY = {500, 0, 1000, 2000, 0, 5000};

  private WheelSurfView wheelView;
  private WheelResultCallback callback;
  private boolean rotating;
  private boolean requestingAd;
  private final Random random = new Random();

  public static WheelViewManager create() {
    return new WheelViewManager();
  }

  public WheelViewManager init(Activity activity, int wheelViewId, int outCircleId,
      WheelResultCallback callback) {
    this.callback = callback;
    wheelView = (WheelSurfView) activity.findViewById(wheelViewId);
    String[] descriptions = new String[SLOT_MONEY.length];
    Integer[] colors = new Integer[SLOT_MONEY.length];
    List<Bitmap> icons = new ArrayList<>();
    for (int i = 0; i < SLOT_MONEY.length; i++) {
      // A slot worth 0 coins is a gift slot: it shows the wheel_gift text and the gift icon
      // instead of a number.
      boolean coins = SLOT_MONEY[i] > 0;
      descriptions[i] = coins ? String.valueOf(SLOT_MONEY[i]) : activity.getString(R.string.wheel_gift);
      // Even slots are orange and odd slots dark red, so neighbours differ; with six slots this
      // also holds across the wrap from slot 5 to slot 0.
      colors[i] = i % 2 == 0 ? Color.rgb(255, 160, 0) : Color.rgb(216, 67, 21);
      icons.add(BitmapFactory.decodeResource(activity.getResources(),
          coins ? R.drawable.ic_cash1 : R.drawable.ic_gif));
    }
    wheelView.setConfig(new WheelSurfView.WheelConfig()
        .setType(1)
        .setTypeNum(SLOT_MONEY.length)
        .setDescriptions(descriptions)
        .setColors(colors)
        .setBitmaps(WheelSurfView.createRotatedBitmaps(icons))
        .build());
    wheelView.setRotateListener(this);
    return this;
  }

  /**
   * Puts the wheel at rest: the next tap on the arrow may spin it.
   */
  public void stopRotate() {
    rotating = false;
    wheelView.startArrowAnimation();
  }

  public void setRequestingAd(boolean requestingAd) {
    this.requestingAd = requestingAd;
  }

  public boolean isWheelRotating() {
    return rotating;
  }

  /**
   * After release, taps are refused, and a spin that ends still resets the wheel but reports
   * nothing.
   */
  public void release() {
    callback = null;
  }

  @Override
  public void onWheelClick(ImageView arrow) {
    // Taps are ignored while spinning, while an ad is being requested, after release, or when the
    // callback refuses to play.
    if (rotating || requestingAd || callback == null || !callback.canPlay()) {
      return;
    }
    rotating = true;
    // nextInt(6) yields 0 to 5, each a valid index into SLOT_MONEY.
    wheelView.stopWheel(random.nextInt(SLOT_MONEY.length));
  }

  @Override
  public void onRotateEnd(int position) {
    // The wheel is put back at rest before the result is reported, even if the callback has been
    // released.
    stopRotate();
    if (callback != null) {
      // For example, position 3 gives 2000 coins and TYPE_COINS, while position 1 gives 0 and
      // TYPE_GIFT.
      int money = SLOT_MONEY[position];
      callback.onResult(position, money > 0 ? TYPE_COINS : TYPE_GIFT, money);
    }
  }

  public interface WheelResultCallback {
    void onResult(int position, int resultType, int rewardMoney);

    boolean canPlay();
  }
}
