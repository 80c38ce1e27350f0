package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the outside push SDK that segments devices by tags. It keeps this device's tag set
 * in memory; nothing is sent anywhere.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    final Set<String> tags = new LinkedHashSet<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public synchronized void removeTag(String tag) {
        tags.remove(tag);
    }
}
