/*
 * Reads and writes small values across several EncryptedPreferenceStore instances, each opened by
 * name for one call and then discarded. Getters open a store, read one key with a fixed default
 * and return it, while setters open a store, chain puts on edit() and finish with apply(). Every
 * store name and key comes from a helper that rebuilds its string from a char table, so callers
 * pass only a Context, plus a key for the two generic accessors. updateToken ties two stores
 * together: it records the token with a timestamp, then sets the boolean flag through saveFlag
 * when the token differs from the one read beforehand.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

// Store names, keys and defaults are kept as encoded character arrays and decoded on each call.
public class PrefsHelper {

    /**
     * Returns 0 when nothing has been stored under longKey(), so callers cannot tell a stored zero
     * from an absent value.
     */
    public static long getLongPref(Context context) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, longStoreName());
        return preferenceStore.getLong(longKey(), 0L);
    }

    /**
     * Public because getSplitList reads through it, and other code can use it to write the list
     * that getSplitList later splits.
     */
    public static String listKey() {
        char[] array = {152, 248, 150, 138, 239, 236, 129, 154, 182, 225, 202, 218, 234, 202, 215, 215, 132, 154, 217, 217, 206, 161};
        // Each output char comes from one table entry by XOR, subtraction from a constant or
        // integer division, and the result is cast back to char; integer division truncates, so
        // the divisor and entry must divide exactly to give the intended char.
        return String.valueOf(new char[]{(char) (array[0] ^ 237), (char) (28520 / array[1]), (char) (251 - array[2]), (char) (252 - array[3]), (char) (23900 / array[4]), (char) (337 - array[5]), (char) (231 - array[6]), (char) (259 - array[7]), (char) (array[8] ^ 216), (char) (array[9] ^ 132), (char) (array[10] ^ 174), (char) (9810 / array[11]), (char) (350 - array[12]), (char) (22422 / array[13]), (char) (327 - array[14]), (char) (320 - array[15]), (char) (231 - array[16]), (char) (199 - array[17]), (char) (325 - array[18]), (char) (322 - array[19]), (char) (array[20] ^ 189), (char) (277 - array[21])});
    }

    /**
     * Falls back to stringDefault() rather than an empty value when the key is absent.
     */
    public static String getStringPref(Context context) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, stringStoreName());
        return preferenceStore.getString(stringKey(), stringDefault());
    }

    /**
     * The key is supplied by the caller, unlike the other getters; a missing key yields
     * emptyValue(), not null.
     */
    public static String getPrefValue(Context context, String key) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, lookupStoreName());
        return preferenceStore.getString(key, emptyValue());
    }

    /**
     * A null or empty token is ignored entirely: nothing is written and the flag is left alone.
     */
    public static void updateToken(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, tokenStoreName());
            // The previous value is read before the write below, so the comparison is against the
            // state from before this call.
            String lastToken = preferenceStore.getString(previousTokenKey(), emptyValue());
            // Token and timestamp go in one edit, so they are applied together; the timestamp is
            // wall-clock milliseconds and is refreshed even when the token is unchanged.
            preferenceStore.edit().putString(tokenKey(), token)
                    .putLong(tokenTimeKey(), System.currentTimeMillis()).apply();
            // The flag is only ever set to true here, never cleared; clearing needs a separate
            // saveFlag(context, false) call.
            if (!token.equals(lastToken)) {
                PrefsHelper.saveFlag(context, true);
            }
        }
    }

    /**
     * Generic writer taking any key; it uses valueStoreName(), while getPrefValue reads from
     * lookupStoreName().
     */
    public static void savePrefString(Context context, String key, String value) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, valueStoreName());
        preferenceStore.edit().putString(key, value).apply();
    }

    /**
     * Overwrites any earlier value with the given boolean.
     */
    public static void saveFlag(Context context, boolean flag) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, flagStoreName());
        preferenceStore.edit().putBoolean(flagKey(), flag).apply();
    }

    /**
     * Reads through readFlagStoreName() and readFlagKey(); an absent entry gives false.
     */
    public static boolean getFlag(Context context) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, readFlagStoreName());
        return preferenceStore.getBoolean(readFlagKey(), false);
    }

    /**
     * Returns an empty array, never null, when nothing is stored or the stored string is empty.
     */
    public static String[] getSplitList(Context context) {
        EncryptedPreferenceStore preferenceStore = new EncryptedPreferenceStore(context, listStoreName());
        String savedList = preferenceStore.getString(PrefsHelper.listKey(), emptyValue());
        // String.split takes its argument as a regular expression and drops trailing empty
        // strings, so a stored value ending in the separator gives no empty last element.
        return TextUtils.isEmpty(savedList) ? new String[0] : savedList.split(separator());
    }

    /**
     * Builds a zero-length string, used as the default for string reads and as the empty case in
     * getSplitList.
     */
    public static String emptyValue() {
        return String.valueOf(new char[]{});
    }

    /**
     * Always yields a one-character string, built by XOR of a single table entry with a constant.
     */
    public static String separator() {
        return String.valueOf(new char[]{(char) ((new char[]{202})[0] ^ 195)});
    }

    /**
     * Like the other name and key helpers, this builds a new String on each call; nothing is
     * cached.
     */
    public static String stringStoreName() {
        char[] array = {233, 157, 139, 225, 247, 176, 191, 127, 130, 229, 207};
        return String.valueOf(new char[]{(char) (341 - array[0]), (char) (array[1] ^ 241), (char) (array[2] ^ 212), (char) (327 - array[3]), (char) (24453 / array[4]), (char) (19184 / array[5]), (char) (286 - array[6]), (char) (12700 / array[7]), (char) (12610 / array[8]), (char) (array[9] ^ 145), (char) (20079 / array[10])});
    }

    public static String stringKey() {
        char[] array = {134, 156, 246, 204, 185};
        return String.valueOf(new char[]{(char) (array[0] ^ 242), (char) (267 - array[1]), (char) (26322 / array[2]), (char) (array[3] ^ 169), (char) (295 - array[4])});
    }

    public static String stringDefault() {
        char[] array = {197, 178, 189, 145};
        return String.valueOf(new char[]{(char) (21670 / array[0]), (char) (array[1] ^ 199), (char) (297 - array[2]), (char) (253 - array[3])});
    }

    /**
     * Store shared by updateToken for both its read of the previous token and its writes of the
     * token and time.
     */
    public static String tokenStoreName() {
        char[] array = {151, 217, 199, 136, 191, 150, 198, 245, 129, 213, 179};
        return String.valueOf(new char[]{(char) (array[0] ^ 251), (char) (23436 / array[1]), (char) (array[2] ^ 152), (char) (238 - array[3]), (char) (290 - array[4]), (char) (259 - array[5]), (char) (array[6] ^ 153), (char) (24500 / array[7]), (char) (array[8] ^ 224), (char) (array[9] ^ 161), (char) (276 - array[10])});
    }

    public static String previousTokenKey() {
        char[] array = {187, 255, 248, 253, 203};
        return String.valueOf(new char[]{(char) (21692 / array[0]), (char) (366 - array[1]), (char) (array[2] ^ 147), (char) (354 - array[3]), (char) (313 - array[4])});
    }

    public static String tokenKey() {
        char[] array = {185, 255, 134, 198, 250};
        return String.valueOf(new char[]{(char) (301 - array[0]), (char) (28305 / array[1]), (char) (241 - array[2]), (char) (array[3] ^ 163), (char) (360 - array[4])});
    }

    /**
     * Seventeen table entries map one-to-one to seventeen output chars; the table length and the
     * index list in the expression must stay in step.
     */
    public static String tokenTimeKey() {
        char[] array = {245, 245, 169, 221, 129, 226, 185, 188, 209, 145, 208, 136, 209, 215, 167, 138, 172};
        return String.valueOf(new char[]{(char) (array[0] ^ 129), (char) (27195 / array[1]), (char) (276 - array[2]), (char) (array[3] ^ 184), (char) (14190 / array[4]), (char) (10170 / array[5]), (char) (302 - array[6]), (char) (array[7] ^ 204), (char) (array[8] ^ 181), (char) (14065 / array[9]), (char) (324 - array[10]), (char) (13736 / array[11]), (char) (254 - array[12]), (char) (24940 / array[13]), (char) (272 - array[14]), (char) (15042 / array[15]), (char) (array[16] ^ 201)});
    }

    public static String valueStoreName() {
        char[] array = {158, 234, 193, 215, 141, 233, 246, 191, 180, 252, 161};
        return String.valueOf(new char[]{(char) (array[0] ^ 242), (char) (array[1] ^ 134), (char) (288 - array[2]), (char) (317 - array[3]), (char) (13959 / array[4]), (char) (25397 / array[5]), (char) (23370 / array[6]), (char) (291 - array[7]), (char) (277 - array[8]), (char) (array[9] ^ 136), (char) (258 - array[10])});
    }

    public static String flagStoreName() {
        char[] array = {177, 201, 252, 153, 198, 226, 181, 210, 224, 179, 240};
        return String.valueOf(new char[]{(char) (285 - array[0]), (char) (array[1] ^ 165), (char) (23940 / array[2]), (char) (255 - array[3]), (char) (19602 / array[4]), (char) (array[5] ^ 143), (char) (17195 / array[6]), (char) (array[7] ^ 182), (char) (array[8] ^ 129), (char) (array[9] ^ 199), (char) (array[10] ^ 145)});
    }

    /**
     * Key that saveFlag writes; getFlag reads through readFlagKey() instead.
     */
    public static String flagKey() {
        char[] array = {219, 146, 220, 145, 155, 215, 183, 133, 204, 243, 131, 252, 229, 127, 170};
        return String.valueOf(new char[]{(char) (25404 / array[0]), (char) (257 - array[1]), (char) (23540 / array[2]), (char) (246 - array[3]), (char) (17050 / array[4]), (char) (9675 / array[5]), (char) (20130 / array[6]), (char) (13433 / array[7]), (char) (20604 / array[8]), (char) (24300 / array[9]), (char) (5895 / array[10]), (char) (array[11] ^ 143), (char) (27709 / array[12]), (char) (array[13] ^ 17), (char) (array[14] ^ 201)});
    }

    /**
     * Store opened only by getLongPref.
     */
    public static String longStoreName() {
        char[] array = {154, 196, 237, 191, 155, 135, 150, 173, 208, 162, 137};
        return String.valueOf(new char[]{(char) (262 - array[0]), (char) (array[1] ^ 168), (char) (array[2] ^ 178), (char) (array[3] ^ 217), (char) (254 - array[4]), (char) (14715 / array[5]), (char) (array[6] ^ 201), (char) (array[7] ^ 201), (char) (305 - array[8]), (char) (278 - array[9]), (char) (234 - array[10])});
    }

    public static String longKey() {
        char[] array = {142, 190, 142, 248, 250, 235, 246, 188, 138, 184, 224, 159, 192, 177, 253, 188, 156};
        return String.valueOf(new char[]{(char) (258 - array[0]), (char) (array[1] ^ 209), (char) (15194 / array[2]), (char) (349 - array[3]), (char) (27500 / array[4]), (char) (10575 / array[5]), (char) (28782 / array[6]), (char) (300 - array[7]), (char) (array[8] ^ 238), (char) (281 - array[9]), (char) (array[10] ^ 148), (char) (260 - array[11]), (char) (237 - array[12]), (char) (20532 / array[13]), (char) (26565 / array[14]), (char) (20492 / array[15]), (char) (array[16] ^ 249)});
    }

    /**
     * Store opened only by getPrefValue.
     */
    public static String lookupStoreName() {
        char[] array = {225, 155, 230, 149, 138, 160, 134, 255, 194, 194, 143};
        return String.valueOf(new char[]{(char) (24300 / array[0]), (char) (263 - array[1]), (char) (21850 / array[2]), (char) (array[3] ^ 243), (char) (237 - array[4]), (char) (269 - array[5]), (char) (12730 / array[6]), (char) (355 - array[7]), (char) (18818 / array[8]), (char) (310 - array[9]), (char) (240 - array[10])});
    }

    public static String readFlagStoreName() {
        char[] array = {225, 133, 143, 150, 180, 225, 128, 137, 131, 211, 144};
        return String.valueOf(new char[]{(char) (333 - array[0]), (char) (14364 / array[1]), (char) (array[2] ^ 208), (char) (252 - array[3]), (char) (array[4] ^ 215), (char) (334 - array[5]), (char) (12160 / array[6]), (char) (13700 / array[7]), (char) (array[8] ^ 226), (char) (array[9] ^ 167), (char) (241 - array[10])});
    }

    public static String readFlagKey() {
        char[] array = {219, 233, 163, 127, 129, 127, 207, 169, 141, 162, 162, 139, 243, 155, 227};
        return String.valueOf(new char[]{(char) (25404 / array[0]), (char) (array[1] ^ 134), (char) (array[2] ^ 200), (char) (12827 / array[3]), (char) (239 - array[4]), (char) (5715 / array[5]), (char) (317 - array[6]), (char) (270 - array[7]), (char) (14241 / array[8]), (char) (262 - array[9]), (char) (7290 / array[10]), (char) (15985 / array[11]), (char) (29403 / array[12]), (char) (265 - array[13]), (char) (array[14] ^ 128)});
    }

    /**
     * Store opened only by getSplitList, paired with listKey().
     */
    public static String listStoreName() {
        char[] array = {213, 253, 140, 201, 135, 250, 193, 183, 219, 208, 137};
        return String.valueOf(new char[]{(char) (321 - array[0]), (char) (361 - array[1]), (char) (235 - array[2]), (char) (303 - array[3]), (char) (234 - array[4]), (char) (array[5] ^ 151), (char) (array[6] ^ 158), (char) (18300 / array[7]), (char) (316 - array[8]), (char) (array[9] ^ 164), (char) (234 - array[10])});
    }
}
