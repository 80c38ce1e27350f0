/*
 * Shows the first-bonus amount in a dialog that back cannot close. Only the Continue button
 * dismisses it, and it then calls the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * 首次奖励弹框: shows the first bonus; "Continue" goes on.
 */
public class GuardDialog extends Dialog {
  private Listener listener;

  public GuardDialog(Context context, int bonus, int themeRes) {
    super(context, themeRes);
    setContentView(R.layout.dialog_guard_bonus);
    setCancelable(false);
    ((TextView) findViewById(R.id.guard_bonus)).setText(String.valueOf(bonus));
    findViewById(R.id.guard_continue).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses before notifying, so the dialog is already closing when the listener runs.
        dismiss();
        if (listener != null) {
          listener.onContinue();
        }
      }
    });
  }

  /**
   * Can be set after construction. A click with no listener only dismisses the dialog.
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public interface Listener {
    void onContinue();
  }
}
