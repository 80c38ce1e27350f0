// Stand-in for xUtils' DbUtils (the library is not served): entities over Android's SQLite. One
// table per class (its name with '_' for '.'), one column per field of a plain type, the field "id"
// as the key (numbered by SQLite when it is an int or long left at 0). Values go as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {
  private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
      long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);
  private final SQLiteDatabase db;

  private DbUtils(SQLiteDatabase db) {
    this.db = db;
  }

  public static DbUtils create(Context context, String dbName) {
    return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
  }

  /** Null while the table does not exist. */
  public <T> List<T> findAll(Class<T> type) throws DbException {
    return query(type, null, null, null);
  }

  @SuppressWarnings("unchecked")
  public <T> T findFirst(Selector selector) throws DbException {
    List<T> list = query((Class<T>) selector.getEntityType(), selector.getWhere(), selector.getArgs(), "1");
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  public synchronized void save(Object entity) throws DbException {
    try {
      ContentValues values = toValues(entity);
      Object id = idField(entity.getClass()).get(entity);
      if (id instanceof Number && ((Number) id).longValue() == 0) {
        values.remove("id");
      }
      db.insertOrThrow(createTable(entity.getClass()), null, values);
    } catch (Exception e) {
      throw new DbException(e);
    }
  }

  public synchronized void delete(Object entity) throws DbException {
    try {
      db.delete(createTable(entity.getClass()), "id = ?",
          new String[]{String.valueOf(idField(entity.getClass()).get(entity))});
    } catch (Exception e) {
      throw new DbException(e);
    }
  }

  /** Writes the given columns, or all of them when none is given. */
  public synchronized void update(Object entity, String... columns) throws DbException {
    try {
      ContentValues values = toValues(entity);
      if (columns.length > 0) {
        values.keySet().retainAll(Arrays.asList(columns));
      }
      db.update(createTable(entity.getClass()), values, "id = ?",
          new String[]{String.valueOf(idField(entity.getClass()).get(entity))});
    } catch (Exception e) {
      throw new DbException(e);
    }
  }

  private synchronized <T> List<T> query(Class<T> type, String where, String[] args, String limit) throws DbException {
    String table = type.getName().replace('.', '_');
    Cursor c = null;
    try {
      c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
      boolean exists = c.moveToFirst() && c.getInt(0) > 0;
      c.close();
      if (!exists) {
        return null;
      }
      List<T> result = new ArrayList<>();
      List<Field> fields = columns(type);
      c = db.query(table, null, where, args, null, null, null, limit);
      while (c.moveToNext()) {
        T entity = type.getDeclaredConstructor().newInstance();
        for (Field f : fields) {
          int i = c.getColumnIndex(f.getName());
          if (i >= 0) {
            f.set(entity, read(c, i, f.getType()));
          }
        }
        result.add(entity);
      }
      return result;
    } catch (Exception e) {
      throw new DbException(e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  private static Object read(Cursor c, int i, Class<?> t) {
    // A null number reads as 0 into a primitive field.
    if (c.isNull(i) && !t.isPrimitive()) {
      return null;
    } else if (t == String.class) {
      return c.getString(i);
    } else if (t == int.class || t == Integer.class) {
      return c.getInt(i);
    } else if (t == long.class || t == Long.class) {
      return c.getLong(i);
    } else if (t == boolean.class || t == Boolean.class) {
      return c.getInt(i) != 0;
    } else if (t == float.class || t == Float.class) {
      return c.getFloat(i);
    }
    return c.getDouble(i);
  }

  private String createTable(Class<?> type) throws Exception {
    String table = type.getName().replace('.', '_');
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
    for (Field f : columns(type)) {
      Class<?> t = f.getType();
      String sqlType = t == String.class ? "TEXT" : t == float.class || t == Float.class
          || t == double.class || t == Double.class ? "REAL" : "INTEGER";
      if (f.getName().equals("id")) {
        sqlType += sqlType.equals("INTEGER") ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
      }
      sql.append(f.getName()).append(' ').append(sqlType).append(", ");
    }
    db.execSQL(sql.substring(0, sql.length() - 2) + ")");
    return table;
  }

  private static ContentValues toValues(Object entity) throws Exception {
    ContentValues values = new ContentValues();
    for (Field f : columns(entity.getClass())) {
      Object v = f.get(entity);
      if (v == null) {
        values.putNull(f.getName());
      } else {
        values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
      }
    }
    return values;
  }

  private static Field idField(Class<?> type) throws Exception {
    for (Field f : columns(type)) {
      if (f.getName().equals("id")) {
        return f;
      }
    }
    throw new IllegalArgumentException("no id field in " + type.getName());
  }

  private static List<Field> columns(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && TYPES.contains(f.getType())) {
          f.setAccessible(true);
          fields.add(f);
        }
      }
    }
    return fields;
  }
}
