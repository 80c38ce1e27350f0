/*
 * Gives static access to StartupCleaner's session, event, property and value recording. Each
 * method forwards to StartupCleaner.getInstance() inside a try that catches any Throwable and only
 * prints its stack trace. Callers never see a failure and cannot tell whether a call took effect.
 */
package unnamed;

public class ServiceFacade {
  public static void startSession() {
    // Catching Throwable also swallows Errors, not just exceptions.
    try {
      StartupCleaner.getInstance().startSession();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void stopSession() {
    try {
      StartupCleaner.getInstance().stopSession();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void resetSession() {
    try {
      StartupCleaner.getInstance().resetSession();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void logEvent(String type, EventParams event) {
    try {
      StartupCleaner.getInstance().logEvent(type, event);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void reportItem(ReportItem item) {
    try {
      StartupCleaner.getInstance().reportItem(item);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void setProperty(String key, String value) {
    try {
      StartupCleaner.getInstance().setProperty(key, value);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes both key and value through to the underlying removeProperty.
   */
  public static void removeProperty(String key, String value) {
    try {
      StartupCleaner.getInstance().removeProperty(key, value);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void recordValue(String eventType, Integer phase, Integer value) {
    try {
      StartupCleaner.getInstance().recordValue(eventType, phase, value);
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  public static void recordSimpleEvent(String eventType) {
    try {
      // Same underlying call as recordValue, with phase and value both null.
      StartupCleaner.getInstance().recordValue(eventType, null, null);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void recordEventWithParams(EventType eventType, EventParams params) {
    try {
      StartupCleaner.getInstance().recordEventWithParams(eventType, params);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
