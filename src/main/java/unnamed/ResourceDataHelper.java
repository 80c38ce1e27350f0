package unnamed;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Broadcast extras for resources, and their rows in the database. */
public class ResourceDataHelper {
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_DOWNLOADED = "downloaded";
  public static final String EXTRA_TOTAL = "total";
  public static final String EXTRA_CAN_RETRY = "can_retry";
  public static final String EXTRA_MESSAGE = "message";

  public static Bundle createExtras(Bundle base, Object data) {
    Bundle extras = base != null ? base : new Bundle();
    if (data instanceof DictionaryInfo) {
      extras.putString(EXTRA_ID, ((DictionaryInfo) data).getId());
    }
    return extras;
  }

  public static Bundle createProgressExtras(Bundle base, Object data, long downloaded, long total) {
    Bundle extras = createExtras(base, data);
    extras.putLong(EXTRA_DOWNLOADED, downloaded);
    extras.putLong(EXTRA_TOTAL, total);
    return extras;
  }

  public static Bundle createFailureExtras(Bundle base, Object data, boolean canRetry, String message) {
    Bundle extras = createExtras(base, data);
    extras.putBoolean(EXTRA_CAN_RETRY, canRetry);
    extras.putString(EXTRA_MESSAGE, message);
    return extras;
  }

  /** Null when the table is not made yet or cannot be read. */
  public static <T> List<T> loadAll(DbUtils db, Class<T> type) {
    try {
      return db.findAll(type);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Makes the local table hold the remote rows: fields of the same name are copied (a value of
   * another type as JSON text), fields only the local row has are kept from it, and local rows
   * missing remotely are deleted.
   */
  public static <R, L> void syncAll(DbUtils db, List<R> remote, List<L> local, Class<R> remoteType,
      Class<L> localType) throws Exception {
    Field id = field(localType, "id");
    Field remoteId = field(remoteType, "id");
    Map<Object, L> previous = new HashMap<>();
    for (L row : CollectionHelper.copy(local)) {
      previous.put(id.get(row), row);
    }
    for (R source : remote) {
      L old = previous.remove(remoteId.get(source));
      L row = localType.getDeclaredConstructor().newInstance();
      for (Field f : localType.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
          continue;
        }
        f.setAccessible(true);
        Field from = field(remoteType, f.getName());
        Object value = from != null ? from.get(source) : old != null ? f.get(old) : null;
        if (value != null) {
          f.set(row, f.getType().isPrimitive() || f.getType().isInstance(value) ? value : new Gson().toJson(value));
        }
      }
      if (old != null) {
        db.update(row);
      } else {
        db.save(row);
      }
    }
    for (L gone : previous.values()) {
      db.delete(gone);
    }
  }

  private static Field field(Class<?> type, String name) {
    try {
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f;
    } catch (NoSuchFieldException e) {
      return null;
    }
  }
}
