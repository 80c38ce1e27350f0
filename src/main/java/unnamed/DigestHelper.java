/*
 * Computes message digests of text. digestPrimary and digestSecondary each build an algorithm name
 * at run time from a small char table and pass it to digestText. digestText encodes the text with
 * the charset name that getCharsetName builds the same way, then hands the bytes to digestBytes
 * for a single update-and-digest pass. Checked failures become a RuntimeException that carries
 * only the original exception's message, and so do runtime ones such as a null text.
 */
package unnamed;

import java.security.MessageDigest;

public class DigestHelper {
    /**
     * Builds the name from a fixed three-entry table, one character per entry, using subtraction
     * or integer division by a constant. A new String is returned on every call.
     */
    public static String getPrimaryAlgorithm() {
        char[] a = new char[3];
        a[0] = 128;
        a[1] = 210;
        a[2] = 204;
        char[] r = new char[3];
        r[0] = (char)(205 - a[0]);
        r[1] = (char)(278 - a[1]);
        r[2] = (char)(10812 / a[2]);
        return String.valueOf(r);
    }

    public static final byte[] digestPrimary(String text) {
        return DigestHelper.digestText(getPrimaryAlgorithm(), text);
    }

    private static byte[] digestText(String algorithm, String text) {
        try {
            // A null text fails inside this try, so it also surfaces as a RuntimeException rather
            // than reaching the caller unwrapped.
            return DigestHelper.digestBytes(algorithm, text.getBytes(DigestHelper.getCharsetName()));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] digestBytes(String algorithm, byte[] bytes) {
        try {
            // A fresh MessageDigest is created for each call, so no digest state carries over
            // between calls or threads.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return digest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Each of the five characters comes from its own table entry by XOR, subtraction or integer
     * division with a per-position constant.
     */
    public static String getCharsetName() {
        char[] s = new char[5];
        s[0] = 165;
        s[1] = 158;
        s[2] = 164;
        s[3] = 218;
        s[4] = 169;
        char[] r = new char[5];
        r[0] = (char)(s[0] ^ 0xF0);
        r[1] = (char)(242 - s[1]);
        r[2] = (char)(11480 / s[2]);
        r[3] = (char)(9810 / s[3]);
        r[4] = (char)(9464 / s[4]);
        return String.valueOf(r);
    }

    public static final byte[] digestSecondary(String text) {
        return DigestHelper.digestText(getSecondaryAlgorithm(), text);
    }

    public static String getSecondaryAlgorithm() {
        char[] s = new char[5];
        s[0] = 141;
        s[1] = 149;
        s[2] = 214;
        s[3] = 180;
        s[4] = 140;
        char[] r = new char[5];
        r[0] = (char)(11703 / s[0]);
        r[1] = (char)(s[1] ^ 0xDD);
        r[2] = (char)(279 - s[2]);
        r[3] = (char)(8100 / s[3]);
        r[4] = (char)(6860 / s[4]);
        return String.valueOf(r);
    }
}
