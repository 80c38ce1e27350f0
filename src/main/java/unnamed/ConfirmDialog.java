/*
 * A dialog that can be built two ways. The one-argument constructor lays out a title, a message
 * and negative and positive buttons in a LoadingDialog column, and the setters fill them in. The
 * layout constructor shows the given layout and wires its ok_button to dismiss and then call the
 * OnConfirmListener. setTitle, setMessage and the button setters use views that only the
 * one-argument constructor creates.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;

/**
 * A yes/no dialog. Built with (Context) it holds a title, a message and two buttons; built with a
 * layout and theme, it shows that layout and its ok_button calls the listener.
 */
public class ConfirmDialog extends Dialog {
  public interface OnConfirmListener {
    void onConfirm();
  }

  private TextView titleView;
  private TextView messageView;
  private Button positiveButton;
  private Button negativeButton;
  private OnConfirmListener listener;

  public ConfirmDialog(Context context) {
    super(context);
    LinearLayout content = LoadingDialog.column(this);
    titleView = new TextView(context);
    content.addView(titleView);
    messageView = new TextView(context);
    content.addView(messageView);
    LinearLayout buttons = new LinearLayout(context);
    negativeButton = new Button(context);
    // The negative button is added before the positive one, so it sits to its left in a
    // left-to-right layout.
    buttons.addView(negativeButton);
    positiveButton = new Button(context);
    buttons.addView(positiveButton);
    content.addView(buttons);
    setContentView(content);
  }

  public ConfirmDialog(Context context, int layoutResId, int themeResId) {
    super(context, themeResId);
    setContentView(layoutResId);
    // The layout must contain a view with the id ok_button. The listener is read at click time, so
    // setListener can be called after construction.
    findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
  }

  public void setListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  /**
   * Overrides Dialog's window title so the text goes into titleView instead.
   */
  @Override
  public void setTitle(int titleId) {
    titleView.setText(titleId);
  }

  public void setMessage(int messageId) {
    messageView.setText(messageId);
  }

  public void setPositiveButton(int textId, View.OnClickListener listener) {
    positiveButton.setText(textId);
    positiveButton.setOnClickListener(listener);
  }

  public void setNegativeButton(int textId, View.OnClickListener listener) {
    negativeButton.setText(textId);
    negativeButton.setOnClickListener(listener);
  }
}
