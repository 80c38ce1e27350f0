package unnamed;

import com.rendalia.ime.MainApp;

import java.io.File;

public class ZipFileUtils {
    /** The path of the zip file kept under the key, in the app's files folder. */
    public static String getFilePath(String key) {
        return new File(MainApp.getAppContext().getFilesDir(), key).getPath();
    }
}
