/*
 * A confirmation dialog shown before the usage-access request. The confirm button dismisses it and
 * then calls onConfirm; the cancel button and Back both go through cancel, so either one reaches
 * onCancel. The listener may be null or set at any time before a click, since it is read only when
 * the click happens.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.rendalia.ime.latin.R;

/** Asks before the usage-access request: confirm goes on to the request, cancel or Back skips it. */
public class PermissionDialog extends Dialog {

  public interface Listener {
    void onConfirm();

    void onCancel();
  }

  private Listener listener;

  public PermissionDialog(Activity activity) {
    super(activity);
  }

  public PermissionDialog setListener(Listener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_permission);
    findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing does not fire the cancel listener, so confirm never also reports onCancel.
        dismiss();
        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
    findViewById(R.id.permission_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Calling cancel, not dismiss, routes the button through the same listener as Back.
        cancel();
      }
    });
    setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (listener != null) {
          listener.onCancel();
        }
      }
    });
  }
}
