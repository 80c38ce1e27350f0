/*
 * Decides whether an action may run now and keeps a per-day usage count. All state lives in an
 * EncryptedPreferenceStore named prefsName, under four keys that start with keyPrefix: the day of
 * the last allowed check, the time of that check, a flag, and the count. isAllowed first applies a
 * wait measured from the last allowed check, using bootTimeMillis when the flag is set and
 * startTimeMillis otherwise, then rejects once today's count reaches maxCount; on success it
 * stamps today's date and the current time and clears the flag. recordUsage increments the count
 * and sets the flag, but only when the stored date is today.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UsageLimiter {

    /**
     * Handed to a new EncryptedPreferenceStore in every call; the limiter keeps no stored values
     * between calls.
     */
    private Context context;
    /**
     * Wait in milliseconds after the last allowed check while the flag is clear, which is the
     * state a successful isAllowed leaves behind.
     */
    private long startTimeMillis;
    /**
     * Wait in milliseconds used instead of startTimeMillis while the flag set by recordUsage is
     * still on.
     */
    private long bootTimeMillis;
    /**
     * Daily ceiling compared with the stored count; a value of 0 or less makes every isAllowed
     * that passes the wait return false.
     */
    private int maxCount;
    /**
     * Store name shared by both public methods; limiters with the same name and prefix read and
     * write the same state.
     */
    private String prefsName;
    /**
     * Prepended to every key, so limiters with different prefixes can share one store without
     * overwriting each other.
     */
    private String keyPrefix;


    /**
     * Only stores its arguments. keyPrefix comes before the two durations, and both durations are
     * in milliseconds to match System.currentTimeMillis.
     */
    public UsageLimiter(Context context, String prefsName, String keyPrefix, long startTimeMillis, long bootTimeMillis, int maxCount) {
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.prefsName = prefsName;
        this.startTimeMillis = startTimeMillis;
        this.bootTimeMillis = bootTimeMillis;
        this.maxCount = maxCount;
    }
    
    /**
     * SimpleDateFormat pattern for formatCurrentDate, built from a char table at runtime. The day
     * comparison depends on it, so a changed pattern makes stored dates stop matching, and the
     * count restarts from 0 once.
     */
    public static String dateFormatPattern() {
        char[] cs = {(char) 142, (char) 188, (char) 128, (char) 211, (char) 161, (char) 250, (char) 211, (char) 208,
                (char) 137, (char) 202};
        return String.valueOf(new char[]{(char) (-cs[0] + 263), (char) (22748 / cs[1]), (char) (-cs[2] + 249),
                (char) (cs[3] ^ 0xaa), (char) (-cs[4] + 206), (char) (cs[5] ^ 0xb7), (char) (-cs[6] + 288),
                (char) (9360 / cs[7]), (char) (-cs[8] + 237), (char) (20200 / cs[9])});
    }

    
    /**
     * Zone id for formatCurrentDate, which decides where a day begins; TimeZone.getTimeZone falls
     * back to GMT for an id it does not recognise.
     */
    public static String timeZoneId() {
        char[] cs = {(char) 161, (char) 178, (char) 217};
        return String.valueOf(new char[]{(char) (-cs[0] + 232), (char) (-cs[1] + 255), (char) (cs[2] ^ 0x8d)});
    }

    
    /**
     * Suffix of the key holding the formatted day of the last allowed check. The four suffixes
     * must stay distinct, or two values would overwrite each other.
     */
    public static String dateKeySuffix() {
        char[] cs = {(char) 193, (char) 154, (char) 208, (char) 181, (char) 154, (char) 182, (char) 194, (char) 162};
        return String.valueOf(new char[]{(char) (-cs[0] + 288), (char) (14630 / cs[1]), (char) (-cs[2] + 322),
                (char) (cs[3] ^ 0xd3), (char) (cs[4] ^ 0xf9), (char) (17290 / cs[5]), (char) (19400 / cs[6]),
                (char) (cs[7] ^ 0xd6)});
    }

    
    /**
     * Suffix of the key holding the System.currentTimeMillis value written by a successful
     * isAllowed, which is the base of both waits.
     */
    public static String lastTimeKeySuffix() {
        char[] cs = {(char) 244, (char) 186, (char) 219, (char) 205, (char) 237, (char) 220, (char) 177, (char) 142};
        return String.valueOf(new char[]{(char) (23180 / cs[0]), (char) (cs[1] ^ 0xe5), (char) (cs[2] ^ 0xa9),
                (char) (20910 / cs[3]), (char) (23463 / cs[4]), (char) (-cs[5] + 315), (char) (-cs[6] + 285),
                (char) (16472 / cs[7])});
    }

    
    /**
     * Suffix of the boolean key that recordUsage sets and a successful isAllowed clears; it
     * selects bootTimeMillis over startTimeMillis.
     */
    public static String flagKeySuffix() {
        char[] cs = {(char) 217, (char) 161, (char) 241, (char) 211, (char) 210, (char) 197, (char) 133, (char) 140,
                (char) 137, (char) 129};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0x86), (char) (cs[1] ^ 0xfe), (char) (27474 / cs[2]),
                (char) (21522 / cs[3]), (char) (cs[4] ^ 0xb1), (char) (-cs[5] + 292), (char) (-cs[6] + 238),
                (char) (cs[7] ^ 0xe0), (char) (-cs[8] + 253), (char) (cs[9] ^ 0xf2)});
    }

    
    /**
     * Suffix of the long key holding the day's count, which only recordUsage increments.
     */
    public static String countKeySuffix() {
        char[] cs = {(char) 128, (char) 194, (char) 202, (char) 202, (char) 137, (char) 180, (char) 234, (char) 185};
        return String.valueOf(new char[]{(char) (12160 / cs[0]), (char) (cs[1] ^ 0x9d), (char) (cs[2] ^ 0xb8),
                (char) (20604 / cs[3]), (char) (13563 / cs[4]), (char) (-cs[5] + 275), (char) (23400 / cs[6]),
                (char) (cs[7] ^ 0xda)});
    }

    
    /**
     * Text placed before bootTimeMillis in the message built when the longer wait after
     * recordUsage blocks isAllowed.
     */
    public static String bootBlockedMessage() {
        char[] cs = {(char) 128, (char) 136, (char) 181, (char) 146, (char) 221, (char) 174, (char) 178, (char) 243,
                (char) 225, (char) 188, (char) 173, (char) 184, (char) 207, (char) 158, (char) 148, (char) 244,
                (char) 139, (char) 210, (char) 222, (char) 166, (char) 239, (char) 148, (char) 216, (char) 201,
                (char) 213, (char) 150, (char) 199, (char) 230, (char) 153, (char) 236, (char) 238, (char) 143,
                (char) 170, (char) 186, (char) 169, (char) 223, (char) 239, (char) 217, (char) 234, (char) 222};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xba), (char) (cs[1] ^ 0xa8), (char) (-cs[2] + 297),
                (char) (-cs[3] + 257), (char) (-cs[4] + 332), (char) (-cs[5] + 206), (char) (18156 / cs[6]),
                (char) (27702 / cs[7]), (char) (cs[8] ^ 0x84), (char) (21244 / cs[9]), (char) (20241 / cs[10]),
                (char) (18584 / cs[11]), (char) (22770 / cs[12]), (char) (-cs[13] + 274), (char) (-cs[14] + 256),
                (char) (-cs[15] + 365), (char) (4448 / cs[16]), (char) (8400 / cs[17]), (char) (cs[18] ^ 0xb3),
                (char) (cs[19] ^ 0xcf), (char) (cs[20] ^ 0x81), (char) (-cs[21] + 221), (char) (-cs[22] + 326),
                (char) (23316 / cs[23]), (char) (21513 / cs[24]), (char) (17100 / cs[25]), (char) (-cs[26] + 317),
                (char) (-cs[27] + 327), (char) (-cs[28] + 261), (char) (cs[29] ^ 0xaa), (char) (26418 / cs[30]),
                (char) (-cs[31] + 257), (char) (cs[32] ^ 0xf9), (char) (-cs[33] + 303), (char) (cs[34] ^ 0xca),
                (char) (cs[35] ^ 0xbc), (char) (cs[36] ^ 0x8a), (char) (24955 / cs[37]), (char) (26910 / cs[38]),
                (char) (13542 / cs[39])});
    }

    
    /**
     * One-character text placed after bootTimeMillis in that message, computed by dividing a
     * constant by a single table entry.
     */
    public static String bootBlockedSuffix() {
        return String.valueOf(new char[]{(char) (8610 / (new char[]{(char) 210})[0])});
    }

    
    /**
     * Text placed before startTimeMillis in the message built when the ordinary wait blocks
     * isAllowed.
     */
    public static String delayBlockedMessage() {
        char[] cs = {(char) 248, (char) 159, (char) 251, (char) 209, (char) 220, (char) 210, (char) 215, (char) 202,
                (char) 146, (char) 229, (char) 196, (char) 162, (char) 127, (char) 255, (char) 185, (char) 225,
                (char) 138, (char) 189, (char) 226, (char) 189, (char) 180, (char) 246, (char) 136, (char) 129,
                (char) 201, (char) 152, (char) 235, (char) 233, (char) 164, (char) 216, (char) 164, (char) 156,
                (char) 240, (char) 244, (char) 191, (char) 162, (char) 150, (char) 128, (char) 203, (char) 175};
        return String.valueOf(new char[]{(char) (14384 / cs[0]), (char) (cs[1] ^ 0xbf), (char) (29116 / cs[2]),
                (char) (23199 / cs[3]), (char) (cs[4] ^ 0xb3), (char) (cs[5] ^ 0xf2), (char) (cs[6] ^ 0xb1),
                (char) (cs[7] ^ 0xb8), (char) (cs[8] ^ 0xf7), (char) (cs[9] ^ 0x94), (char) (cs[10] ^ 0xb1),
                (char) (-cs[11] + 263), (char) (cs[12] ^ 0x11), (char) (cs[13] ^ 0x8b), (char) (-cs[14] + 293),
                (char) (27225 / cs[15]), (char) (-cs[16] + 170), (char) (7560 / cs[17]), (char) (-cs[18] + 335),
                (char) (-cs[19] + 294), (char) (cs[20] ^ 0xda), (char) (17958 / cs[21]), (char) (cs[22] ^ 0xe6),
                (char) (14964 / cs[23]), (char) (cs[24] ^ 0xac), (char) (-cs[25] + 266), (char) (-cs[26] + 353),
                (char) (-cs[27] + 330), (char) (cs[28] ^ 0xc8), (char) (cs[29] ^ 0x9e), (char) (-cs[30] + 275),
                (char) (17784 / cs[31]), (char) (16800 / cs[32]), (char) (-cs[33] + 341), (char) (-cs[34] + 296),
                (char) (17496 / cs[35]), (char) (17550 / cs[36]), (char) (-cs[37] + 242), (char) (20503 / cs[38]),
                (char) (cs[39] ^ 0x92)});
    }

    
    /**
     * One-character text placed after startTimeMillis in that message.
     */
    public static String delayBlockedSuffix() {
        return String.valueOf(new char[]{(char) (7995 / (new char[]{(char) 195})[0])});
    }

    
    /**
     * Default for the date read in isAllowed when none is stored yet; the saved count carries over
     * only when the stored date equals today's.
     */
    public static String emptyString() {
        return "";
    }

    
    /**
     * Text placed before maxCount when the day's count has reached the ceiling.
     */
    public static String limitReachedMessage() {
        char[] cs = {(char) 243, (char) 130, (char) 247, (char) 210, (char) 127, (char) 238, (char) 231, (char) 150,
                (char) 201, (char) 215, (char) 234, (char) 247, (char) 210, (char) 165, (char) 238, (char) 252,
                (char) 251, (char) 153, (char) 199};
        return String.valueOf(new char[]{(char) (14094 / cs[0]), (char) (-cs[1] + 162), (char) (28652 / cs[2]),
                (char) (-cs[3] + 314), (char) (-cs[4] + 228), (char) (7616 / cs[5]), (char) (23100 / cs[6]),
                (char) (14550 / cs[7]), (char) (21105 / cs[8]), (char) (23220 / cs[9]), (char) (-cs[10] + 355),
                (char) (-cs[11] + 279), (char) (cs[12] ^ 0xbe), (char) (17325 / cs[13]), (char) (25942 / cs[14]),
                (char) (26460 / cs[15]), (char) (-cs[16] + 367), (char) (-cs[17] + 185), (char) (7960 / cs[18])});
    }

    
    /**
     * Text placed after maxCount in that message.
     */
    public static String limitReachedSuffix() {
        char[] cs = {(char) 180, (char) 184, (char) 172, (char) 243, (char) 217, (char) 191, (char) 234, (char) 169,
                (char) 131, (char) 208, (char) 254, (char) 189, (char) 234, (char) 221, (char) 246, (char) 142,
                (char) 248, (char) 199};
        return String.valueOf(new char[]{(char) (7380 / cs[0]), (char) (cs[1] ^ 0x98), (char) (-cs[2] + 276),
                (char) (-cs[3] + 340), (char) (24955 / cs[4]), (char) (cs[5] ^ 0x9f), (char) (cs[6] ^ 0x88),
                (char) (-cs[7] + 270), (char) (13231 / cs[8]), (char) (22880 / cs[9]), (char) (8128 / cs[10]),
                (char) (cs[11] ^ 0xcf), (char) (cs[12] ^ 0x8f), (char) (-cs[13] + 318), (char) (cs[14] ^ 0x95),
                (char) (14768 / cs[15]), (char) (-cs[16] + 349), (char) (19900 / cs[17])});
    }

    
    /**
     * Format for the message built just before isAllowed saves its state. It receives usageCount
     * and maxCount, so its specifiers must accept two integers, or String.format throws.
     */
    public static String recordedFormat() {
        char[] cs = {(char) 147, (char) 220, (char) 169, (char) 255, (char) 219, (char) 184, (char) 131, (char) 167,
                (char) 141, (char) 244, (char) 222, (char) 172, (char) 144, (char) 137, (char) 154, (char) 187,
                (char) 246, (char) 203, (char) 158, (char) 184, (char) 189, (char) 209, (char) 252, (char) 175,
                (char) 161, (char) 230, (char) 166, (char) 176, (char) 215};
        return String.valueOf(new char[]{(char) (8526 / cs[0]), (char) (7040 / cs[1]), (char) (cs[2] ^ 0xca),
                (char) (cs[3] ^ 0x97), (char) (cs[4] ^ 0xbe), (char) (-cs[5] + 283), (char) (-cs[6] + 238),
                (char) (-cs[7] + 199), (char) (-cs[8] + 256), (char) (28548 / cs[9]), (char) (-cs[10] + 321),
                (char) (17028 / cs[11]), (char) (-cs[12] + 245), (char) (-cs[13] + 252), (char) (-cs[14] + 269),
                (char) (-cs[15] + 219), (char) (24354 / cs[16]), (char) (22533 / cs[17]), (char) (18486 / cs[18]),
                (char) (cs[19] ^ 0xd6), (char) (cs[20] ^ 0xc9), (char) (cs[21] ^ 0xf1), (char) (cs[22] ^ 0xd4),
                (char) (6475 / cs[23]), (char) (16100 / cs[24]), (char) (10810 / cs[25]), (char) (-cs[26] + 203),
                (char) (-cs[27] + 276), (char) (-cs[28] + 256)});
    }

    
    /**
     * Format for the closing message of a successful isAllowed. It is fed five values in order:
     * the flag, the previous check time, the current time, startTimeMillis and bootTimeMillis. Its
     * specifiers must accept a boolean followed by four longs, or String.format throws.
     */
    public static String stateFormat() {
        char[] cs = {(char) 213, (char) 230, (char) 220, (char) 175, (char) 194, (char) 159, (char) 181, (char) 144,
                (char) 178, (char) 221, (char) 217, (char) 168, (char) 211, (char) 232, (char) 214, (char) 173,
                (char) 166, (char) 149, (char) 199, (char) 248, (char) 127, (char) 209, (char) 234, (char) 149,
                (char) 135, (char) 204, (char) 215, (char) 171, (char) 133, (char) 229, (char) 225, (char) 205,
                (char) 216, (char) 147, (char) 168, (char) 182, (char) 176, (char) 147, (char) 145, (char) 224,
                (char) 191, (char) 243, (char) 242, (char) 197, (char) 160, (char) 191, (char) 254, (char) 128,
                (char) 155, (char) 245, (char) 129, (char) 214, (char) 134, (char) 137, (char) 231, (char) 211,
                (char) 219, (char) 177, (char) 228, (char) 196, (char) 170, (char) 176, (char) 213, (char) 177,
                (char) 235, (char) 217, (char) 185, (char) 182, (char) 210, (char) 246, (char) 230, (char) 226,
                (char) 133, (char) 172, (char) 245, (char) 212, (char) 251, (char) 227, (char) 174, (char) 232,
                (char) 246, (char) 233, (char) 175, (char) 142, (char) 184, (char) 218, (char) 202, (char) 162,
                (char) 133, (char) 134, (char) 251, (char) 210, (char) 173, (char) 209, (char) 235, (char) 195,
                (char) 178, (char) 131, (char) 169, (char) 178, (char) 196, (char) 225, (char) 168};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xef), (char) (-cs[1] + 262), (char) (24640 / cs[2]),
                (char) (cs[3] ^ 0xce), (char) (cs[4] ^ 0xb1), (char) (18285 / cs[5]), (char) (-cs[6] + 282),
                (char) (cs[7] ^ 0xf4), (char) (5696 / cs[8]), (char) (22542 / cs[9]), (char) (24087 / cs[10]),
                (char) (19152 / cs[11]), (char) (6752 / cs[12]), (char) (-cs[13] + 337), (char) (-cs[14] + 329),
                (char) (-cs[15] + 249), (char) (cs[16] ^ 0xc7), (char) (17135 / cs[17]), (char) (cs[18] ^ 0xb3),
                (char) (20584 / cs[19]), (char) (cs[20] ^ 0xa), (char) (-cs[21] + 308), (char) (-cs[22] + 333),
                (char) (-cs[23] + 210), (char) (cs[24] ^ 0xa2), (char) (19992 / cs[25]), (char) (-cs[26] + 259),
                (char) (-cs[27] + 203), (char) (cs[28] ^ 0xe9), (char) (cs[29] ^ 0x84), (char) (cs[30] ^ 0x92),
                (char) (23780 / cs[31]), (char) (cs[32] ^ 0x8c), (char) (15435 / cs[33]), (char) (18312 / cs[34]),
                (char) (-cs[35] + 283), (char) (-cs[36] + 237), (char) (cs[37] ^ 0xb6), (char) (14500 / cs[38]),
                (char) (cs[39] ^ 0xcc), (char) (cs[40] ^ 0x9f), (char) (-cs[41] + 342), (char) (28314 / cs[42]),
                (char) (-cs[43] + 311), (char) (-cs[44] + 244), (char) (-cs[45] + 296), (char) (cs[46] ^ 0x93),
                (char) (12928 / cs[47]), (char) (-cs[48] + 216), (char) (cs[49] ^ 0xd0), (char) (cs[50] ^ 0xe5),
                (char) (-cs[51] + 258), (char) (-cs[52] + 166), (char) (14933 / cs[53]), (char) (24255 / cs[54]),
                (char) (cs[55] ^ 0xbd), (char) (-cs[56] + 292), (char) (-cs[57] + 287), (char) (cs[58] ^ 0x90),
                (char) (cs[59] ^ 0xa1), (char) (-cs[60] + 284), (char) (-cs[61] + 294), (char) (cs[62] ^ 0xb4),
                (char) (-cs[63] + 285), (char) (-cs[64] + 305), (char) (cs[65] ^ 0xb6), (char) (-cs[66] + 299),
                (char) (cs[67] ^ 0xf0), (char) (cs[68] ^ 0xb3), (char) (-cs[69] + 351), (char) (24840 / cs[70]),
                (char) (26442 / cs[71]), (char) (15162 / cs[72]), (char) (cs[73] ^ 0xc9), (char) (-cs[74] + 306),
                (char) (-cs[75] + 249), (char) (-cs[76] + 351), (char) (cs[77] ^ 0xcf), (char) (-cs[78] + 206),
                (char) (cs[79] ^ 0x85), (char) (-cs[80] + 351), (char) (-cs[81] + 343), (char) (cs[82] ^ 0xe6),
                (char) (15620 / cs[83]), (char) (-cs[84] + 300), (char) (22018 / cs[85]), (char) (-cs[86] + 316),
                (char) (cs[87] ^ 0xd4), (char) (12901 / cs[88]), (char) (-cs[89] + 242), (char) (cs[90] ^ 0xbd),
                (char) (cs[91] ^ 0xbd), (char) (19722 / cs[92]), (char) (cs[93] ^ 0x82), (char) (-cs[94] + 352),
                (char) (cs[95] ^ 0xa0), (char) (cs[96] ^ 0xd1), (char) (-cs[97] + 232), (char) (-cs[98] + 284),
                (char) (cs[99] ^ 0xc1), (char) (11956 / cs[100]), (char) (cs[101] ^ 0xc4), (char) (-cs[102] + 268)});
    }

    
    /**
     * Default for the date read in recordUsage when no date is stored; recordUsage proceeds only
     * if the value read equals today's date.
     */
    public static String emptyDefault() {
        return "";
    }

    
    
    /**
     * Text appended to keyPrefix when recordUsage finds that the stored date is not today.
     */
    public static String errorMessage() {
        char[] cs = {(char) 153, (char) 184, (char) 182, (char) 248, (char) 244, (char) 131, (char) 168, (char) 250,
                (char) 174, (char) 148, (char) 232, (char) 235, (char) 149, (char) 193, (char) 209, (char) 198,
                (char) 196, (char) 244, (char) 246, (char) 249, (char) 220, (char) 140};
        return String.valueOf(new char[]{(char) (-cs[0] + 211), (char) (cs[1] ^ 0x98), (char) (18018 / cs[2]),
                (char) (cs[3] ^ 0x97), (char) (26596 / cs[4]), (char) (-cs[5] + 240), (char) (cs[6] ^ 0xc1),
                (char) (cs[7] ^ 0x8e), (char) (cs[8] ^ 0xfd), (char) (-cs[9] + 265), (char) (-cs[10] + 331),
                (char) (cs[11] ^ 0x88), (char) (cs[12] ^ 0xf0), (char) (22195 / cs[13]), (char) (24035 / cs[14]),
                (char) (cs[15] ^ 0xe6), (char) (-cs[16] + 301), (char) (-cs[17] + 347), (char) (cs[18] ^ 0x98),
                (char) (-cs[19] + 360), (char) (-cs[20] + 334), (char) (-cs[21] + 241)});
    }

    
    /**
     * Format for the message recordUsage builds after saving; it receives the new count and
     * maxCount, in that order.
     */
    public static String updateFormat() {
        char[] cs = {(char) 233, (char) 253, (char) 241, (char) 137, (char) 224, (char) 212, (char) 183, (char) 181,
                (char) 202, (char) 187, (char) 145, (char) 214, (char) 195, (char) 181, (char) 154, (char) 173,
                (char) 132, (char) 149, (char) 197, (char) 192, (char) 215, (char) 208, (char) 201, (char) 240,
                (char) 176};
        return String.valueOf(new char[]{(char) (cs[0] ^ 0xd3), (char) (8096 / cs[1]), (char) (-cs[2] + 340),
                (char) (cs[3] ^ 0xe6), (char) (24416 / cs[4]), (char) (23108 / cs[5]), (char) (19215 / cs[6]),
                (char) (20996 / cs[7]), (char) (cs[8] ^ 0x99), (char) (21879 / cs[9]), (char) (cs[10] ^ 0xf2),
                (char) (-cs[11] + 313), (char) (cs[12] ^ 0xa6), (char) (-cs[13] + 296), (char) (17710 / cs[14]),
                (char) (5536 / cs[15]), (char) (cs[16] ^ 0xe7), (char) (16390 / cs[17]), (char) (cs[18] ^ 0xb1),
                (char) (11712 / cs[19]), (char) (cs[20] ^ 0xf2), (char) (20800 / cs[21]), (char) (9447 / cs[22]),
                (char) (cs[23] ^ 0xd5), (char) (17600 / cs[24])});
    }

    /**
     * Formats the current moment as a day string in the zone from timeZoneId. A new
     * SimpleDateFormat is made on each call, so no instance of that non-thread-safe class is
     * shared between threads.
     */
    private String formatCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern());
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId()));
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Each of these four helpers joins keyPrefix with one fixed suffix, so all keys of one limiter
     * share the prefix.
     */
    private String dateKey() {
        return keyPrefix + dateKeySuffix();
    }

    private String lastTimeKey() {
        return keyPrefix + lastTimeKeySuffix();
    }

    private String flagKey() {
        return keyPrefix + flagKeySuffix();
    }

    private String countKey() {
        return keyPrefix + countKeySuffix();
    }

    
    /**
     * Adds one to today's count and sets the flag, so the next isAllowed waits bootTimeMillis
     * instead of startTimeMillis. It leaves the last check time untouched, so that wait is
     * measured from the last allowed check, not from this call.
     */
    public void recordUsage() {
        EncryptedPreferenceStore prefs = new EncryptedPreferenceStore(context, prefsName);
        String currentDate = formatCurrentDate();
        String storedDate = prefs.getString(dateKey(), emptyDefault());
        // Only a date stamped today by isAllowed passes. A missing or older date returns without
        // writing, so usage recorded before any allowed check today is not counted.
        if (!currentDate.equals(storedDate)) {
            String errorMsg = keyPrefix + errorMessage();
            return;
        }

        // Example: a stored count of 2 becomes 3 here; a missing count reads as 0 and becomes 1.
        long currentCount = prefs.getLong(countKey(), 0);
        long newCount = currentCount + 1;
        
        // The flag and the count go into one edit, so both change together.
        prefs.edit()
                .putBoolean(flagKey(), true)
                .putLong(countKey(), newCount)
                .apply();
        
        String msg = keyPrefix + String.format(updateFormat(), newCount, maxCount);
    }

    /**
     * Returns true only when both the wait and the daily ceiling pass, and then writes today's
     * date, the current time, a cleared flag and the count as read. It never increments the count;
     * only recordUsage does.
     */
    public boolean isAllowed() {
        EncryptedPreferenceStore prefs = new EncryptedPreferenceStore(context, prefsName);
        // A missing time reads as 0, so the first call compares now against the wait alone and
        // passes this stage unless the wait exceeds the time elapsed since 1970.
        long cachedLastTime = prefs.getLong(lastTimeKey(), 0);
        boolean bootFlag = prefs.getBoolean(flagKey(), false);
        long currentTime = System.currentTimeMillis();
        long requiredTime;
        
        // Example: a last check at 1000000, bootTimeMillis 60000 and now 1030000 give requiredTime
        // 1060000, so the call returns false and stores nothing, which leaves the base time
        // unchanged.
        if (bootFlag) {
            requiredTime = bootTimeMillis + cachedLastTime;
            if (currentTime < requiredTime) {
                String msg = keyPrefix + bootBlockedMessage() + bootTimeMillis + bootBlockedSuffix();
                return false;
            }
        } else {
            // Same test with startTimeMillis; a rejected call writes nothing, so retries keep
            // measuring from the same last allowed check.
            requiredTime = startTimeMillis + cachedLastTime;
            if (currentTime < requiredTime) {
                String msg = keyPrefix + delayBlockedMessage() + startTimeMillis + delayBlockedSuffix();
                return false;
            }
        }
        
        String currentDate = formatCurrentDate();
        String storedDate = prefs.getString(dateKey(), emptyString());
        long usageCount = 0;
        // A date from an earlier day, or no date at all, resets the count to 0 in memory; the
        // write below then replaces the stored count.
        if (currentDate.equals(storedDate)) {
            usageCount = prefs.getLong(countKey(), 0);
        }
        // Example: with maxCount 3, a stored count of 3 gives false, while a count of 2 passes and
        // recordUsage then raises it to 3, so at most maxCount recorded uses fit in one day.
        if (usageCount >= maxCount) {
            String msg = keyPrefix + limitReachedMessage() + maxCount + limitReachedSuffix();
            return false;
        }
        
        String info = keyPrefix + String.format(recordedFormat(), usageCount, maxCount);
        // Stamps today's date so recordUsage can match it, moves the wait base to now, clears the
        // flag and saves the possibly reset count.
        prefs.edit()
                .putString(dateKey(), currentDate)
                .putLong(lastTimeKey(), currentTime)
                .putBoolean(flagKey(), false)
                .putLong(countKey(), usageCount)
                .apply();
        
        // The five arguments are passed in the order stateFormat's specifiers consume them.
        String result = keyPrefix + String.format(stateFormat(), bootFlag, cachedLastTime, currentTime, startTimeMillis, bootTimeMillis);
        return true;
    }
}
