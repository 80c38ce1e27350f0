package unnamed;

import android.widget.ImageView;

/**
 * 转盘事件: a tap on the arrow, and the end of a spin on a slot.
 */
public interface WheelRotateListener {
  void onWheelClick(ImageView arrow);

  void onRotateEnd(int position);
}
