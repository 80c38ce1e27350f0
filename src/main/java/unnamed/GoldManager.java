package unnamed;

import android.content.Context;

/**
 * The coin balance as the keyboard screens read it: the same store as GoldPrefs.
 */
public class GoldManager {
  public static int getTotalGold(Context context) {
    return GoldPrefs.getTotalGold(context);
  }
}
