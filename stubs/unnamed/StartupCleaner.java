package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside analytics SDK that ServiceFacade forwards to. It keeps the events it is
 * given in memory and logs them; nothing is sent anywhere.
 */
public class StartupCleaner {
  private static final String TAG = "StartupCleaner";
  private static final StartupCleaner INSTANCE = new StartupCleaner();

  final List<String> events = new ArrayList<>();
  final Map<String, String> properties = new HashMap<>();
  private boolean inSession;

  public static StartupCleaner getInstance() {
    return INSTANCE;
  }

  /** Drops the events kept so far (called once at start). */
  public static void clean() {
    synchronized (INSTANCE) {
      INSTANCE.events.clear();
    }
  }

  public synchronized void startSession() {
    inSession = true;
  }

  public synchronized void stopSession() {
    inSession = false;
  }

  public synchronized void resetSession() {
    events.clear();
    inSession = false;
  }

  public synchronized void logEvent(String type, EventParams params) {
    keep(type + (params == null ? "" : params.toString()));
  }

  public synchronized void reportItem(ReportItem item) {
    keep(String.valueOf(item));
  }

  public synchronized void setProperty(String key, String value) {
    properties.put(key, value);
  }

  public synchronized void removeProperty(String key, String value) {
    properties.remove(key);
  }

  public synchronized void recordValue(String type, Integer phase, Integer value) {
    keep(type + (phase == null ? "" : " " + phase) + (value == null ? "" : " " + value));
  }

  public synchronized void recordEventWithParams(EventType type, EventParams params) {
    keep(type + (params == null ? "" : params.toString()));
  }

  private void keep(String event) {
    events.add(event);
    Log.d(TAG, (inSession ? "" : "(no session) ") + event);
  }
}
