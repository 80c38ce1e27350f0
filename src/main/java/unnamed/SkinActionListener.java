package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A skin row button: a click is first counted (onStatClick), then acted on (onActionClick).
 */
public abstract class SkinActionListener implements View.OnClickListener {
  protected final Context context;

  public SkinActionListener(Context context) {
    this.context = context;
  }

  public abstract void onStatClick(View v);

  public abstract void onActionClick(View v);

  @Override
  public void onClick(View v) {
    onStatClick(v);
    onActionClick(v);
  }
}
