package unnamed;

/** Constants of the encrypted stores: salts, charset names and the value key seed. */
public class LiteralStrings {
    private static final String KEY_SEED = "pref-value-key";

    /** Salt of the file name. */
    public static String buildFirst() {
        return "#files";
    }

    /** Salt of each key. */
    public static String buildSecond() {
        return "#keys";
    }

    public static String buildThird() {
        return "UTF-8";
    }

    /** Seed of the key that encrypts values. */
    public static String buildFourth() {
        return KEY_SEED;
    }

    public static String buildFifth() {
        return "UTF-8";
    }

    /** Seed of the key that decrypts values: the same as buildFourth. */
    public static String buildSixth() {
        return KEY_SEED;
    }

    public static String buildSeventh() {
        return "UTF-8";
    }
}
