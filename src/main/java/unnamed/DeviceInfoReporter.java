/*
 * Builds a set of device and app attributes and records each one as an EventTracker tag, replacing
 * the previous tag only when the attribute's value has changed. startReporting is the entry point.
 * It calls reportDeviceInfo, which adds a start tag and then passes each attribute through
 * reportIfChanged. reportIfChanged compares the value with what PrefsHelper last stored under the
 * same key, swaps the old tag for the new one, and saves the new value. Every key, tag and message
 * string comes from its own static method that rebuilds the text on each call. buildKeyList reads
 * the same stored values back into a flat string array.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息上报器
 * Every key and message is rebuilt at runtime from an encoded char table.
 */
public class DeviceInfoReporter {


    /**
     * Each output char comes from one table entry in one of three ways: XOR with a constant, a
     * constant minus the entry, or a constant divided by the entry with integer division. Every
     * table entry is nonzero, so the divisions cannot throw. The later key methods follow the same
     * pattern.
     */
    public static String secondBaseKey() {
        char[] c = new char[]{(char) 204, (char) 244, (char) 134, (char) 164, (char) 152, (char) 223, (char) 157, (char) 140, (char) 191, (char) 168};
        return new String(new char[]{(char) (c[0] ^ 0xa5), (char) (26840 / c[1]), (char) (15410 / c[2]), (char) (19024 / c[3]), (char) (-c[4] + 247), (char) (-c[5] + 323), (char) (15229 / c[6]), (char) (-c[7] + 256), (char) (c[8] ^ 0xda), (char) (-c[9] + 263)});
    }

    /**
     * This key is returned third by getBaseKeys, so its stored value is the third pair in
     * buildKeyList.
     */
    public static String thirdBaseKey() {
        char[] c = new char[]{(char) 167, (char) 232, (char) 218, (char) 201, (char) 178, (char) 214, (char) 194, (char) 180, (char) 243, (char) 199, (char) 160, (char) 217};
        return new String(new char[]{(char) (c[0] ^ 0xd2), (char) (-c[1] + 344), (char) (-c[2] + 318), (char) (-c[3] + 298), (char) (c[4] ^ 0xc6), (char) (c[5] ^ 0xb3), (char) (-c[6] + 289), (char) (18000 / c[7]), (char) (c[8] ^ 0x92), (char) (c[9] ^ 0xb3), (char) (c[10] ^ 0xc5), (char) (c[11] ^ 0x86)});
    }

    /**
     * This key is fourth in getBaseKeys' order. Changing that order changes the layout of
     * buildKeyList's array.
     */
    public static String fourthBaseKey() {
        char[] c = new char[]{(char) 166, (char) 164, (char) 220, (char) 212, (char) 164, (char) 244, (char) 129, (char) 248, (char) 127, (char) 204, (char) 240, (char) 142};
        return new String(new char[]{(char) (-c[0] + 263), (char) (c[1] ^ 0xc7), (char) (-c[2] + 336), (char) (-c[3] + 317), (char) (-c[4] + 282), (char) (24644 / c[5]), (char) (-c[6] + 224), (char) (-c[7] + 348), (char) (-c[8] + 224), (char) (c[9] ^ 0xb8), (char) (-c[10] + 341), (char) (13490 / c[11])});
    }

    /**
     * This key is fifth in getBaseKeys' order.
     */
    public static String fifthBaseKey() {
        char[] c = new char[]{(char) 190, (char) 250, (char) 180, (char) 237, (char) 186, (char) 134, (char) 240};
        return new String(new char[]{(char) (21090 / c[0]), (char) (28750 / c[1]), (char) (-c[2] + 275), (char) (27966 / c[3]), (char) (-c[4] + 287), (char) (15276 / c[5]), (char) (22800 / c[6])});
    }

    /**
     * This key is sixth in getBaseKeys' order.
     */
    public static String sixthBaseKey() {
        char[] c = new char[]{(char) 244, (char) 226, (char) 247, (char) 243, (char) 181};
        return new String(new char[]{(char) (26352 / c[0]), (char) (-c[1] + 323), (char) (27170 / c[2]), (char) (25029 / c[3]), (char) (-c[4] + 276)});
    }

    /**
     * This key is seventh in getBaseKeys' order.
     */
    public static String seventhBaseKey() {
        char[] c = new char[]{(char) 242, (char) 176, (char) 139, (char) 142, (char) 183, (char) 194, (char) 194, (char) 179};
        return new String(new char[]{(char) (-c[0] + 341), (char) (19536 / c[1]), (char) (16263 / c[2]), (char) (c[3] ^ 0xe0), (char) (21228 / c[4]), (char) (22116 / c[5]), (char) (23474 / c[6]), (char) (17005 / c[7])});
    }

    /**
     * This key is eighth in getBaseKeys' order.
     */
    public static String eighthBaseKey() {
        char[] c = new char[]{(char) 245, (char) 200, (char) 166, (char) 131, (char) 153, (char) 152, (char) 219, (char) 226, (char) 188};
        return new String(new char[]{(char) (-c[0] + 361), (char) (c[1] ^ 0xa1), (char) (18094 / c[2]), (char) (-c[3] + 232), (char) (c[4] ^ 0xe3), (char) (-c[5] + 263), (char) (24090 / c[6]), (char) (-c[7] + 327), (char) (17860 / c[8])});
    }

    /**
     * This key is ninth and last in getBaseKeys' order.
     */
    public static String ninthBaseKey() {
        char[] c = new char[]{(char) 161, (char) 211, (char) 196, (char) 243};
        return new String(new char[]{(char) (c[0] ^ 0xc3), (char) (c[1] ^ 0xba), (char) (-c[2] + 296), (char) (c[3] ^ 0xac)});
    }

    /**
     * This tag is added on every reportDeviceInfo call, not through reportIfChanged, so it is
     * re-added each run even when nothing else changed.
     */
    public static String startEventTag() {
        char[] c = new char[]{(char) 161, (char) 243, (char) 139, (char) 164, (char) 174, (char) 200};
        return new String(new char[]{(char) (16583 / c[0]), (char) (-c[1] + 351), (char) (15429 / c[2]), (char) (c[3] ^ 0xc6), (char) (16878 / c[4]), (char) (c[5] ^ 0xa4)});
    }

    /**
     * This is the preference key and tag prefix for the app's version code. reportIfChanged joins
     * it directly to the value, so the tag is this text followed by the digits.
     */
    public static String versionCodeKey() {
        char[] c = new char[]{(char) 200, (char) 246, (char) 199, (char) 220, (char) 171, (char) 245, (char) 232, (char) 141, (char) 219};
        return new String(new char[]{(char) (-c[0] + 318), (char) (c[1] ^ 0x93), (char) (-c[2] + 313), (char) (c[3] ^ 0x83), (char) (16929 / c[4]), (char) (c[5] ^ 0x9a), (char) (-c[6] + 332), (char) (-c[7] + 242), (char) (20805 / c[8])});
    }

    /**
     * This is the preference key and tag prefix for the first-install date returned by
     * AppInfoUtils.
     */
    public static String firstInstallKey() {
        char[] c = new char[]{(char) 235, (char) 215, (char) 234, (char) 194, (char) 146, (char) 188, (char) 237, (char) 162, (char) 247, (char) 200};
        return new String(new char[]{(char) (c[0] ^ 0x82), (char) (-c[1] + 325), (char) (26910 / c[2]), (char) (22504 / c[3]), (char) (-c[4] + 241), (char) (c[5] ^ 0xd8), (char) (22989 / c[6]), (char) (18792 / c[7]), (char) (24947 / c[8]), (char) (19000 / c[9])});
    }

    /**
     * Reads the stored id and substitutes defaultPrefValue when it is null or empty.
     * reportDeviceInfo then receives only the context, so every report runs the same way whatever
     * id is stored.
     */
    public static void startReporting(Context context) {
        String originalId = PrefsHelper.getStringPref(context);
        if (TextUtils.isEmpty(originalId)) {
            originalId = defaultPrefValue();
        }
        String base = compositeKeyPrefix();
        String compositeKey = base + originalId;
        reportDeviceInfo(context);
    }

    /**
     * Records one attribute only when it differs from what was last saved under infoKey. For
     * example, if key K has "30" stored and infoValue is "31", the tag K30 is removed, K31 is
     * added, and "31" is saved. Calling it again with "31" then returns early.
     */
    private static void reportIfChanged(Context c, String infoKey, String infoValue) {
        String currentVal = PrefsHelper.getPrefValue(c, infoKey);
        // TextUtils.isEmpty treats null as empty, so a null or empty value is never recorded.
        // equals on a non-null infoValue returns false for a null currentVal, so a key with
        // nothing stored counts as changed.
        if (TextUtils.isEmpty(infoValue) || infoValue.equals(currentVal)) {
            return;
        }
        try {
            // When nothing was stored before, there is no earlier tag to remove. The first report
            // for a key only adds.
            if (!TextUtils.isEmpty(currentVal)) {
                String oldKey = removedLogPrefix();
                String fullOldKey = oldKey + infoKey + currentVal;
                EventTracker.getInstance().removeTag(infoKey + currentVal);
            }
            String newKey = addedLogPrefix();
            String fullNewKey = newKey + infoKey + infoValue;
            // The preference is saved after the tag is added, so if addTag throws, the next run
            // sees the value as changed and tags it again.
            EventTracker.getInstance().addTag(infoKey + infoValue);
            // The new value is persisted only after the tag calls succeed. The next run's
            // comparison is then against what was actually tagged.
            PrefsHelper.savePrefString(c, infoKey, infoValue);
            // A true flag is saved after every successful change. Unchanged or empty values never
            // reach this line.
            PrefsHelper.saveFlag(c, true);
        } catch (Throwable t) {
            String errorMsg = failureLogPrefix() + infoKey;
        }
    }

    /**
     * The array layout is the header, then one entry per base key, then every entry of
     * PrefsHelper's split list. With an empty split list that gives 1 + 9 = 10 entries. If
     * getPrefValue returns null for a key, string concatenation appends the text "null" after the
     * key.
     */
    public static String[] buildKeyList(Context context) {
        List<String> keys = new ArrayList<>();
        keys.add(keyListHeader());
        String[] basePairs = getBaseKeys(context);
        for (String k : basePairs) {
            String val = PrefsHelper.getPrefValue(context, k);
            keys.add(k + val);
        }
        // Split entries are added as they are, with no key prefix and no check for duplicates
        // against the base pairs.
        String[] splitKeys = PrefsHelper.getSplitList(context);
        for (String sk : splitKeys) {
            keys.add(sk);
        }
        return keys.toArray(new String[keys.size()]);
    }

        /**
         * This is the key and tag prefix for the last-update date that reportDeviceInfo reads from
         * AppInfoUtils.
         */
        public static String lastUpdateKey() {
        char[] c2 = {(char) 133, (char) 232, (char) 203, (char) 193, (char) 255, (char) 147, (char) 175, (char) 133, (char) 181, (char) 153, (char) 162, (char) 247};
        return new String(new char[]{(char) (c2[0] ^ 0xf0), (char) (-c2[1] + 344), (char) ((-c2[2]) + 303), (char) (c2[3] ^ 0xa0), (char) (29580 / c2[4]), (char) ((-c2[5]) + 248), (char) (c2[6] ^ 0xf0), (char) (c2[7] ^ 0xe1), (char) ((-c2[8]) + 278), (char) ((-c2[9]) + 269), (char) (16362 / c2[10]), (char) (c2[11] ^ 0xa8)});
    }

    /**
     * Attributes are reported in a fixed order: version code, first install, last update, current
     * date, SDK level, language, country, time zone, and source id. Each goes through
     * reportIfChanged, which catches its own failures, so a later attribute is still reported when
     * an earlier one fails.
     */
    private static void reportDeviceInfo(Context context) {
        try {
            String o = startEventTag();
            // A failure while adding the start tag is caught here, so it does not block the
            // attribute reports that follow.
            EventTracker.getInstance().addTag(o);
        } catch (Throwable e) {
            String msg = startEventErrorPrefix();
            msg += e.getMessage();
        }

        String versionStr;
        try {
            String packageName = PackageInfoUtils.getPackageName(context);
            // If either the package lookup or the version lookup throws, the catch below stores a
            // fixed fallback string. The key then still gets a non-empty value and a tag.
            int versionCode = PackageInfoUtils.getVersionCode(context, packageName);
            versionStr = String.valueOf(versionCode);
        } catch (Exception e) {
            versionStr = versionCodeFallback();
        }
        reportIfChanged(context, versionCodeKey(), versionStr);

        String firstInstall = AppInfoUtils.getFirstInstallDate(context);
        reportIfChanged(context, firstInstallKey(), firstInstall);

        String lastUpdate = AppInfoUtils.getLastUpdateDate(context);
        reportIfChanged(context, lastUpdateKey(), lastUpdate);

        // The formatted current date changes as days pass, so this key is re-tagged whenever the
        // formatted text differs from the stored one.
        String currentDate = AppInfoUtils.formatCurrentDate();
        reportIfChanged(context, currentDateKey(), currentDate);

        // Build.VERSION.SDK_INT is positive on any running Android system, so the fallback applies
        // only if the field reads zero or negative.
        String sdkStr = Build.VERSION.SDK_INT > 0 ? String.valueOf(Build.VERSION.SDK_INT) : sdkVersionFallback();
        reportIfChanged(context, sdkVersionKey(), sdkStr);

        // Locale.getLanguage returns an empty string when the default locale has no language.
        // reportIfChanged then skips the key and keeps the earlier tag.
        String langLoc = Locale.getDefault().getLanguage();
        reportIfChanged(context, languageKey(), langLoc);

        // A locale made only of a language has an empty country, and reportIfChanged skips that
        // case in the same way.
        String countryLoc = Locale.getDefault().getCountry();
        reportIfChanged(context, countryKey(), countryLoc);

        try {
            // The short standard-time display name ignores daylight saving, so the value stays
            // stable across DST switches. Each String.replace call replaces every occurrence of
            // its one-character target, and the three passes run in the order shown.
            String timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
                    .replace(timeZoneFirstTarget(), timeZoneFirstReplacement())
                    .replace(timeZoneSecondTarget(), timeZoneSecondReplacement())
                    .replace(timeZoneThirdTarget(), timeZoneThirdReplacement());
            reportIfChanged(context, timeZoneKey(), timeZoneName);
        } catch (Exception e) {
            // On failure, a separate error key receives a fixed value. The normal time-zone key is
            // not touched, so its last stored value and tag remain.
            reportIfChanged(context, timeZoneErrorKey(), timeZoneErrorValue());
        }

        StatReporter statInstance = StatReporter.getInstance();
        // The int is converted with String.valueOf, so even 0 becomes the non-empty "0" and gets
        // reported.
        int src = statInstance.getSourceId();
        String srcStr = String.valueOf(src);
        reportIfChanged(context, sourceIdKey(), srcStr);
    }


    /**
     * The order of the nine keys here sets the order of the pairs that buildKeyList emits after
     * its header.
     */
    private static String[] getBaseKeys(Context c) {
        List<String> baseList = new ArrayList<>();
        baseList.add(firstBaseKey());
        baseList.add(secondBaseKey());
        baseList.add(thirdBaseKey());
        baseList.add(fourthBaseKey());
        baseList.add(fifthBaseKey());
        baseList.add(sixthBaseKey());
        baseList.add(seventhBaseKey());
        baseList.add(eighthBaseKey());
        baseList.add(ninthBaseKey());
        return baseList.toArray(new String[baseList.size()]);
    }

    /**
     * This is the key and tag prefix for AppInfoUtils.formatCurrentDate's output.
     */
    public static String currentDateKey() {
        char[] a1 = {(char)189, (char)229, (char)222, (char)137, (char)179, (char)128, (char)170, (char)151, (char)244, (char)128, (char)243, (char)175};
        return new String(new char[]{(char)(286 - a1[0]), (char)(a1[1] ^ 0x86), (char)(25752 / a1[2]), (char)(242 - a1[3]), (char)(297 - a1[4]), (char)(229 - a1[5]), (char)(16150 / a1[6]), (char)(15100 / a1[7]), (char)(341 - a1[8]), (char)(14848 / a1[9]), (char)(a1[10] ^ 0x96), (char)(a1[11] ^ 0xf0)});
    }

    /**
     * This is the key and tag prefix for the SDK level, or for sdkVersionFallback when the level
     * is not positive.
     */
    public static String sdkVersionKey() {
        char[] a1 = {(char)175, (char)186, (char)244, (char)184, (char)137, (char)155, (char)194};
        return new String(new char[]{(char)(286 - a1[0]), (char)(a1[1] ^ 0xc9), (char)(339 - a1[2]), (char)(302 - a1[3]), (char)(13837 / a1[4]), (char)(269 - a1[5]), (char)(18430 / a1[6])});
    }

    /**
     * This is the key and tag prefix for the default locale's language code.
     */
    public static String languageKey() {
        char[] a1 = {(char)143, (char)141, (char)204, (char)251, (char)227};
        return new String(new char[]{(char)(a1[0] ^ 0xe3), (char)(13677 / a1[1]), (char)(22440 / a1[2]), (char)(a1[3] ^ 0x9c), (char)(a1[4] ^ 0xbc)});
    }

    /**
     * This is the key and tag prefix for the default locale's country code.
     */
    public static String countryKey() {
        char[] a1 = {(char)201, (char)203, (char)229, (char)145, (char)143, (char)173, (char)241, (char)174};
        return new String(new char[]{(char)(300 - a1[0]), (char)(a1[1] ^ 0xa4), (char)(a1[2] ^ 0x90), (char)(a1[3] ^ 0xff), (char)(259 - a1[4]), (char)(a1[5] ^ 0xdf), (char)(29161 / a1[6]), (char)(16530 / a1[7])});
    }

    // Single-character targets and replacements used to clean up the time zone name
    public static String timeZoneFirstTarget() { char[] a1 = {(char)248}; return new String(new char[]{(char)(291 - a1[0])}); }
    /**
     * This replacement is paired with timeZoneFirstTarget in the first replace call on the
     * time-zone name.
     */
    public static String timeZoneFirstReplacement() { char[] a1 = {(char)237}; return new String(new char[]{(char)(338 - a1[0])}); }

    /**
     * This is the second target. It is applied after the first replacement, so it also matches any
     * characters that the first replacement introduced.
     */
    public static String timeZoneSecondTarget() { char[] a1 = {(char)223}; return new String(new char[]{(char)(268 - a1[0])}); }
    public static String timeZoneSecondReplacement() { char[] a1 = {(char)207}; return new String(new char[]{(char)(24633 / a1[0])}); }

    /**
     * This is the third target. Its replacement comes from timeZoneThirdReplacement, which builds
     * its string from a zero-length char array.
     */
    public static String timeZoneThirdTarget() { char[] a1 = {(char)255}; return new String(new char[]{(char)(a1[0] ^ 0xc5)}); }

    public static String timeZoneThirdReplacement() { char[] a1 = {}; return new String(a1); }

    /**
     * This is the key and tag prefix for the cleaned short time-zone name.
     */
    public static String timeZoneKey() {
        char[] a1 = {(char)194, (char)244, (char)201, (char)160, (char)208, (char)253, (char)188, (char)249, (char)169};
        return new String(new char[]{(char)((22504 / a1[0])), (char)((25620 / a1[1])), (char)((21909 / a1[2])), (char)((a1[3] ^ 0xc5)), (char)((25376 / a1[4])), (char)((a1[5] ^ 0x92)), (char)((20680 / a1[6])), (char)((350 - a1[7])), (char)((264 - a1[8]))});
    }

    /**
     * This is the key and tag prefix for StatReporter's source id.
     */
    public static String sourceIdKey() {
        char[] a1 = {(char)217, (char)133, (char)137, (char)202};
        return new String(new char[]{(char)(a1[0] ^ 0xbb), (char)(a1[1] ^ 0xec), (char)(237 - a1[2]), (char)(a1[3] ^ 0x95)});
    }

    /**
     * This message prefix has the caught exception's message appended when adding the start tag
     * fails.
     */
    public static String startEventErrorPrefix() {
        char[] a1 = {(char)191, (char)168, (char)218, (char)143, (char)236, (char)185, (char)202, (char)148, (char)195, (char)234, (char)163, (char)227, (char)242, (char)187, (char)136, (char)152, (char)167, (char)171, (char)175, (char)132, (char)167, (char)237, (char)181, (char)250, (char)177, (char)210, (char)222, (char)131, (char)166, (char)222, (char)160, (char)139, (char)222};
        return new String(new char[]{(char)(19482 / a1[0]), (char)(265 - a1[1]), (char)(323 - a1[2]), (char)(251 - a1[3]), (char)(337 - a1[4]), (char)(285 - a1[5]), (char)(6464 / a1[6]), (char)(17168 / a1[7]), (char)(306 - a1[8]), (char)(266 - a1[9]), (char)(278 - a1[10]), (char)(344 - a1[11]), (char)(340 - a1[12]), (char)(302 - a1[13]), (char)(a1[14] ^ 0xeb), (char)(17328 / a1[15]), (char)(272 - a1[16]), (char)(269 - a1[17]), (char)(276 - a1[18]), (char)(a1[19] ^ 0xa4), (char)(17201 / a1[20]), (char)(25596 / a1[21]), (char)(292 - a1[22]), (char)(24500 / a1[23]), (char)(274 - a1[24]), (char)(22680 / a1[25]), (char)(a1[26] ^ 0xfe), (char)(15196 / a1[27]), (char)(a1[28] ^ 0xc9), (char)(24864 / a1[29]), (char)(a1[30] ^ 0xc9), (char)(a1[31] ^ 0xe8), (char)(12876 / a1[32])});
    }

    /**
     * Only the catch path of the version-code lookup uses this one-character result.
     */
    public static String versionCodeFallback() {
        char[] a1 = {(char)148};
        return new String(new char[]{(char)(7104 / a1[0])});
    }

    /**
     * This one-character value is stored only when SDK_INT is not positive.
     */
    public static String sdkVersionFallback() {
        char[] a1 = {(char)203};
        return new String(new char[]{(char)(a1[0] ^ 0xfb)});
    }

    /**
     * This key is written only from the time-zone catch path. It is paired with
     * timeZoneErrorValue.
     */
    public static String timeZoneErrorKey() {
        char[] a1 = {(char)150, (char)198, (char)247, (char)129, (char)149, (char)143, (char)161, (char)159, (char)171};
        return new String(new char[]{(char)(266 - a1[0]), (char)(a1[1] ^ 0xaf), (char)(356 - a1[2]), (char)(a1[3] ^ 0xe4), (char)(271 - a1[4]), (char)(254 - a1[5]), (char)(271 - a1[6]), (char)(a1[7] ^ 0xfa), (char)(16245 / a1[8])});
    }

    /**
     * This is the fixed value stored under timeZoneErrorKey. After the first failure it matches
     * the stored value, so later failures return early in reportIfChanged.
     */
    public static String timeZoneErrorValue() {
        char[] a1 = {(char)244, (char)140, (char)138, (char)149, (char)242, (char)188, (char)147, (char)182};
        return new String(new char[]{(char)(315 - a1[0]), (char)(217 - a1[1]), (char)(a1[2] ^ 0xde), (char)(15049 / a1[3]), (char)(290 - a1[4]), (char)(236 - a1[5]), (char)(a1[6] ^ 0xa3), (char)(8736 / a1[7])});
    }

    /**
     * startReporting uses this when PrefsHelper.getStringPref gives null or an empty string.
     */
    public static String defaultPrefValue() {
        char[] a1 = {(char)203, (char)248, (char)176, (char)147};
        return new String(new char[]{(char)(a1[0] ^ 0xa5), (char)(365 - a1[1]), (char)(19008 / a1[2]), (char)(a1[3] ^ 0xff)});
    }

    /**
     * startReporting concatenates this prefix with the stored or default id.
     */
    public static String compositeKeyPrefix() {
        char[] a1 = {(char)198, (char)178, (char)249, (char)242, (char)154, (char)207, (char)186, (char)155, (char)213, (char)169, (char)218, (char)238, (char)247, (char)189, (char)205, (char)212, (char)173, (char)131, (char)237, (char)205, (char)174, (char)141, (char)202, (char)239, (char)156, (char)208};
        return new String(new char[]{(char)(23166 / a1[0]), (char)(290 - a1[1]), (char)(a1[2] ^ 0x9d), (char)(339 - a1[3]), (char)(a1[4] ^ 0xee), (char)(20907 / a1[5]), (char)(5952 / a1[6]), (char)(254 - a1[7]), (char)(322 - a1[8]), (char)(a1[9] ^ 0x89), (char)(a1[10] ^ 0xae), (char)(26418 / a1[11]), (char)(a1[12] ^ 0x87), (char)(a1[13] ^ 0xd4), (char)(a1[14] ^ 0xae), (char)(a1[15] ^ 0xa7), (char)(10034 / a1[16]), (char)(4192 / a1[17]), (char)(353 - a1[18]), (char)(22755 / a1[19]), (char)(18618 / a1[20]), (char)(14241 / a1[21]), (char)(312 - a1[22]), (char)(7648 / a1[23]), (char)(9516 / a1[24]), (char)(240 - a1[25])});
    }

    /**
     * In reportIfChanged this prefix is combined with the key and the previous value, only when a
     * previous value exists.
     */
    public static String removedLogPrefix() {
        char[] a1 = {(char)193, (char)183, (char)206, (char)187, (char)209, (char)151, (char)148, (char)152, (char)158, (char)248, (char)129, (char)190, (char)206};
        return new String(new char[]{(char)(a1[0] ^ 0xb4), (char)(20130 / a1[1]), (char)(23690 / a1[2]), (char)(a1[3] ^ 0xce), (char)(a1[4] ^ 0xb3), (char)(17365 / a1[5]), (char)(247 - a1[6]), (char)(266 - a1[7]), (char)(263 - a1[8]), (char)(a1[9] ^ 0x9a), (char)(a1[10] ^ 0xe4), (char)(11020 / a1[11]), (char)(6592 / a1[12])});
    }

    /**
     * In reportIfChanged this prefix is combined with the key and the new value on each change.
     */
    public static String addedLogPrefix() {
        char[] a1 = {(char)145, (char)137, (char)182, (char)244, (char)206, (char)220, (char)182, (char)182, (char)135, (char)207, (char)136};
        return new String(new char[]{(char)(a1[0] ^ 0xe2), (char)(a1[1] ^ 0xfc), (char)(280 - a1[2]), (char)(a1[3] ^ 0x87), (char)(a1[4] ^ 0xad), (char)(334 - a1[5]), (char)(19110 / a1[6]), (char)(280 - a1[7]), (char)(13635 / a1[8]), (char)(12006 / a1[9]), (char)(4352 / a1[10])});
    }

    /**
     * In reportIfChanged's catch block this prefix is combined with the key whose report threw.
     */
    public static String failureLogPrefix() {
        char[] a1 = {(char)233, (char)127, (char)192, (char)200, (char)179, (char)154, (char)210, (char)209, (char)187, (char)139, (char)209, (char)231, (char)153, (char)253, (char)181, (char)144, (char)188, (char)181, (char)183, (char)231};
        return new String(new char[]{(char)(a1[0] ^ 0x8f), (char)(12319 / a1[1]), (char)(297 - a1[2]), (char)(21600 / a1[3]), (char)(a1[4] ^ 0xd6), (char)(254 - a1[5]), (char)(a1[6] ^ 0xf2), (char)(326 - a1[7]), (char)(a1[8] ^ 0xcb), (char)(13900 / a1[9]), (char)(a1[10] ^ 0xb0), (char)(347 - a1[11]), (char)(254 - a1[12]), (char)(8096 / a1[13]), (char)(20996 / a1[14]), (char)(15984 / a1[15]), (char)(a1[16] ^ 0xcc), (char)(286 - a1[17]), (char)(282 - a1[18]), (char)(7392 / a1[19])});
    }

    /**
     * This is always the first element of buildKeyList's result, placed before any key-value
     * pairs.
     */
    public static String keyListHeader() {
        char[] a1 = {(char)180, (char)218, (char)160, (char)186, (char)177, (char)165};
        return new String(new char[]{(char)(a1[0] ^ 0xd3), (char)(23544 / a1[1]), (char)(17760 / a1[2]), (char)(a1[3] ^ 0xd8), (char)(17169 / a1[4]), (char)(17820 / a1[5])});
    }

    /**
     * This key is first in getBaseKeys' order, so its pair comes right after the header in
     * buildKeyList.
     */
    public static String firstBaseKey() {
        char[] a1 = {(char)156, (char)159, (char)142, (char)218, (char)220, (char)178, (char)210, (char)173, (char)200};
        return new String(new char[]{(char)(18408 / a1[0]), (char)(16059 / a1[1]), (char)(16188 / a1[2]), (char)(a1[3] ^ 0x85), (char)(21780 / a1[4]), (char)(19758 / a1[5]), (char)(310 - a1[6]), (char)(274 - a1[7]), (char)(295 - a1[8])});
    }
        }
