/*
 * Shows the coins won in a layout with two buttons and cannot be cancelled. Each click first
 * dismisses the dialog. Then, if a listener is set, the earn-more button calls onClickEarnMore and
 * any other clicked view calls onClickDone.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * 转盘金币奖励弹框: shows the coins won; "Done" takes them, "Earn more" also offers a video.
 */
public class RewardDialog extends Dialog implements View.OnClickListener {
  private final int money;
  private RewardDialogListener listener;

  public RewardDialog(Context context, int money) {
    super(context, R.style.DialogTheme);
    this.money = money;
    // Not cancelable, so back presses do nothing and the dialog closes only through its buttons.
    setCancelable(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_wheel_reward);
    ((TextView) findViewById(R.id.reward_money)).setText("+" + money);
    findViewById(R.id.reward_earn_more).setOnClickListener(this);
    findViewById(R.id.reward_done).setOnClickListener(this);
  }

  public void setListener(RewardDialogListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // Dismisses before checking the listener, so a tap closes the dialog even with no listener
    // set.
    dismiss();
    if (listener == null) {
      return;
    }
    if (v.getId() == R.id.reward_earn_more) {
      listener.onClickEarnMore();
    } else {
      listener.onClickDone();
    }
  }

  public interface RewardDialogListener {
    void onClickEarnMore();

    void onClickDone();
  }
}
