package unnamed;

import android.content.Context;

/** The bid the servers are sent: the install's source id (as RequestParams' g_bid). */
public class BidUtils {
    public static int getBid(Context context) {
        return StatReporter.getInstance().getSourceId();
    }
}
