/*
 * Builds a coin-reward dialog in code: a centred amount label sits above an OK button in a column.
 * The button dismisses the dialog, and every dismissal, whether by the button or by a cancel,
 * reaches the listener's onClose. setReward fills the label and sets cancelability, and
 * setListener may be called any time before the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the coins a reward brought; the callers credit them. The listener hears the close. */
public class RewardCoinDialog extends Dialog {
  public interface RewardCoinDialogListener {
    void onClose();
  }

  private final TextView amountView;
  private RewardCoinDialogListener listener;

  public RewardCoinDialog(Context context) {
    super(context);
    LinearLayout content = LoadingDialog.column(this);
    amountView = new TextView(context);
    amountView.setGravity(Gravity.CENTER);
    content.addView(amountView);
    Button close = new Button(context);
    close.setText(android.R.string.ok);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    content.addView(close);
    setContentView(content);
    // Hooked to dismissal rather than to the button, so a cancel also reports the close; the
    // listener is read only then, and a null one is skipped.
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
          listener.onClose();
        }
      }
    });
  }

  /** The amount shown; a dialog that is not cancelable closes only through its button. */
  public void setReward(int coins, boolean cancelable) {
    // Prefixes a plus sign, so 25 coins reads "+25".
    amountView.setText("+" + coins);
    setCancelable(cancelable);
  }

  public void setListener(RewardCoinDialogListener listener) {
    this.listener = listener;
  }
}
