package unnamed;

/** Stand-in for the analytics SDK's event type; only passed through ServiceFacade. */
public class EventType {
}
