package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendalia.ime.MainApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ids of the notifications on show, and the map of each id to its push id. Both are kept in
 * the "push_ids" prefs; savePidMap writes the map and the id list together.
 */
public class PushIdManager {
  private static final String PREFS_NAME = "push_ids";
  private static final String IDS = "ids";
  private static final String PID_MAP = "pid_map";
  private static PushIdManager instance;

  private final Gson gson = new Gson();
  private final List<Integer> ids;
  private final HashMap<Integer, Integer> pidMap;

  private PushIdManager() {
    ids = gson.fromJson(prefs().getString(IDS, "[]"),
        new TypeToken<ArrayList<Integer>>() { }.getType());
    pidMap = gson.fromJson(prefs().getString(PID_MAP, "{}"),
        new TypeToken<HashMap<Integer, Integer>>() { }.getType());
  }

  public static synchronized PushIdManager getInstance() {
    if (instance == null) {
      instance = new PushIdManager();
    }
    return instance;
  }

  private static SharedPreferences prefs() {
    return MainApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /** The live list: a caller that removes an id saves it with savePidMap. */
  public List<Integer> getIds() {
    return ids;
  }

  public HashMap<Integer, Integer> getPidMap() {
    return pidMap;
  }

  public synchronized void savePidMap(HashMap<Integer, Integer> map) {
    if (map != pidMap) {
      pidMap.clear();
      pidMap.putAll(map);
    }
    prefs().edit().putString(IDS, gson.toJson(ids)).putString(PID_MAP, gson.toJson(pidMap)).apply();
  }
}
