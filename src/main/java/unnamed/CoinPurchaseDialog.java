/*
 * A dialog built in code that shows a message formatted with the lower-cased type name, plus an
 * earn button and a close button. Both buttons share onClick, which first dismisses the dialog.
 * For the earn button alone it then logs the type and id and opens the wheel screen from the
 * hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalia.ime.latin.R;
import com.rendalia.ime.latin.activity.WheelActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shown when the balance is too low to unlock a theme or sticker: it sends the user to earn coins
 * on the lucky wheel, or closes.
 */
public class CoinPurchaseDialog extends Dialog implements View.OnClickListener {
  private static final Logger LOG = LoggerFactory.getLogger("CoinPurchaseDialog");
  private final Activity activity;
  /**
   * Must not be null, because onCreate lower-cases it.
   */
  private final String typeName;
  private final String id;
  /**
   * Kept as a field so onClick can tell the earn button from the close button by identity.
   */
  private Button earnButton;

  public CoinPurchaseDialog(Activity activity, String typeName, String id) {
    super(activity);
    this.activity = activity;
    this.typeName = typeName;
    this.id = id;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);
    // These are raw pixels, not dp.
    root.setPadding(48, 48, 48, 48);
    TextView message = new TextView(getContext());
    message.setText(getContext().getString(R.string.coin_purchase_message, typeName.toLowerCase()));
    root.addView(message);
    earnButton = new Button(getContext());
    earnButton.setText(R.string.coin_purchase_earn);
    earnButton.setOnClickListener(this);
    root.addView(earnButton);
    Button close = new Button(getContext());
    close.setText(R.string.coin_purchase_close);
    close.setOnClickListener(this);
    root.addView(close);
    setContentView(root);
  }

  @Override
  public void onClick(View v) {
    // Dismissing comes first, so the close button needs no branch of its own.
    dismiss();
    if (v == earnButton) {
      LOG.debug("earn coins for " + typeName + " " + id);
      // The activity kept at construction starts the wheel screen after the dialog has been
      // dismissed.
      WheelActivity.start(activity);
    }
  }
}
