package unnamed;

import android.content.Context;

/** ConfirmDialog under the name ThesaurusMgrFragment uses. */
public class ConfirmDialog2 extends ConfirmDialog {
  public ConfirmDialog2(Context context) {
    super(context);
  }
}
