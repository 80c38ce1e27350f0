package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A cancelable dialog shown while an ad loads: the image and the coins on offer. */
public class LoadingDialog extends Dialog {
  public LoadingDialog(Context context, int drawableRes, int coins) {
    super(context);
    LinearLayout content = column(this);
    ImageView image = new ImageView(context);
    image.setImageResource(drawableRes);
    content.addView(image);
    TextView amount = new TextView(context);
    amount.setText("+" + coins);
    amount.setGravity(Gravity.CENTER);
    content.addView(amount);
    setContentView(content);
    setCancelable(true);
  }

  /** The content of an untitled dialog: a padded, centred column. */
  static LinearLayout column(Dialog dialog) {
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout content = new LinearLayout(dialog.getContext());
    content.setOrientation(LinearLayout.VERTICAL);
    content.setGravity(Gravity.CENTER);
    int padding = ScreenUtil.dpToPx(dialog.getContext(), 16);
    content.setPadding(padding, padding, padding, padding);
    return content;
  }
}
