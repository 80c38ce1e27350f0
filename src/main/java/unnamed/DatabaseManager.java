/*
 * Holds the app's xUtils DbUtils handle for the file "keyboard.db". init creates it, and the
 * component lookup hands it out. getDbUtils returns null until init has run.
 */
package unnamed;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.rendalia.ime.MainApp;

/** The app's database (dictionaries, keyboard notes), a component from MainApp.getComponent. */
public class DatabaseManager implements AppComponent {
  private DbUtils dbUtils;

  public static DatabaseManager getInstance() {
    return MainApp.getInstance().getComponent(DatabaseManager.class);
  }

  @Override
  public void init(Context context) {
    dbUtils = DbUtils.create(context, "keyboard.db");
  }

  @Override
  public String getName() {
    return "DatabaseMgr";
  }

  public DbUtils getDbUtils() {
    return dbUtils;
  }
}
