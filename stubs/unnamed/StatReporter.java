package unnamed;

/**
 * Stand-in for the outside stats SDK's reporter. The SDK assigns each install the id of the source
 * it came from; without it the source is unknown (0).
 */
public class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public int getSourceId() {
        return 0;
    }
}
