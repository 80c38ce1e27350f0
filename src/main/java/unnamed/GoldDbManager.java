/*
 * Owns the SQLite file "gold.db" with one table of ledger rows (type, amount, time). A lazily
 * created instance is shared across the process.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 金币流水: the local ledger of balance changes by type code (10000 first bonus, 10001 image,
 * 10002 video, 10003 sign-in, 10004 gold wheel).
 */
public class GoldDbManager extends SQLiteOpenHelper {

  private static final String DB_NAME = "gold.db";
  public static final String TABLE_GOLD = "gold_record";
  private static GoldDbManager helper;

  private GoldDbManager(Context context) {
    super(context, DB_NAME, null, 1);
  }

  public static synchronized GoldDbManager getHelper(Context context) {
    if (helper == null) {
      // The application context keeps the shared helper from holding on to an activity.
      helper = new GoldDbManager(context.getApplicationContext());
    }
    return helper;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // _id grows with each row. time holds epoch milliseconds written by addRecord.
    db.execSQL("CREATE TABLE " + TABLE_GOLD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " type INTEGER, amount INTEGER, time INTEGER)");
  }

  /**
   * The schema is at version 1, so no upgrade step runs.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public void addRecord(int type, int amount) {
    ContentValues values = new ContentValues();
    values.put("type", type);
    values.put("amount", amount);
    values.put("time", System.currentTimeMillis());
    // getWritableDatabase opens the file on first use, and creates it through onCreate if it does
    // not exist.
    getWritableDatabase().insert(TABLE_GOLD, null, values);
  }
}
