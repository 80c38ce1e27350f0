package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The app's event bus: screens leave it when they pause; an object never registered is ignored. */
public class EventDispatcher {
  private static final EventDispatcher INSTANCE = new EventDispatcher();
  private final Set<Object> subscribers = new HashSet<>();

  public static EventDispatcher getInstance() {
    return INSTANCE;
  }

  public synchronized void unregister(Object subscriber) {
    subscribers.remove(subscriber);
  }
}
