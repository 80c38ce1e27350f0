/*
 * Callback receiving a non-null Toast through onToast.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.widget.Toast;

public abstract interface ToastCallback
{
  public abstract void onToast(@NonNull Toast toast);
}
