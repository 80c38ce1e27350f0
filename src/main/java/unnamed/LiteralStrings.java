package unnamed;

/** Constants of the encrypted stores: salts, charset names and the value key seed. */
public class LiteralStrings {
    private static final String KEY_SEED = "pref-value-key";

    /** Salt of the file name. */
    public static String fileNameSalt() {
        return "#files";
    }

    /** Salt of each key. */
    public static String keySalt() {
        return "#keys";
    }

    public static String keyCharset() {
        return "UTF-8";
    }

    /** Seed of the key that encrypts values. */
    public static String encryptionKeySeed() {
        return KEY_SEED;
    }

    public static String encodedValueCharset() {
        return "UTF-8";
    }

    /** Seed of the key that decrypts values: the same as encryptionKeySeed. */
    public static String decryptionKeySeed() {
        return KEY_SEED;
    }

    public static String valueCharset() {
        return "UTF-8";
    }
}
