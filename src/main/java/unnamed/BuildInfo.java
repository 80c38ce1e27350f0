package unnamed;

import android.os.Build;

/**
 * On a preview build EFFECTIVE_SDK_INT is one above SDK_INT. Example: SDK_INT 30 with a codename
 * other than "REL" gives 31.
 */
public final class BuildInfo {

    public static final int VERSION_CODES_LXX = Build.VERSION_CODES.LOLLIPOP;

    /* Whether this is a release build */
    private static final boolean IS_RELEASE_BUILD = Build.VERSION.CODENAME.equals("REL");

    /* SDK version, one higher on preview builds */
    public static final int EFFECTIVE_SDK_INT = BuildInfo.IS_RELEASE_BUILD ? Build.VERSION.SDK_INT : Build.VERSION.SDK_INT + 1;

}
