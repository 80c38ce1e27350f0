package unnamed;

import com.rendalia.ime.MainApp;

/** ScreenUtil under the name NoteManager uses. */
public class ScreenUtils {
  public static int getScreenWidth() {
    return ScreenUtil.getScreenWidth(MainApp.getAppContext());
  }
}
