package unnamed;

/** Stand-in for the analytics SDK's report item type; only passed through ServiceFacade. */
public class ReportItem {
}
