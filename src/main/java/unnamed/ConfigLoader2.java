package unnamed;

import com.rendalia.ime.MainApp;

/** The config fetch at app start, through ConfigLoader (it keeps the segment id). */
public class ConfigLoader2 {
    public static void init() {
        ConfigLoader loader = new ConfigLoader();
        loader.init(MainApp.getAppContext());
        loader.fetch(null);
    }
}
