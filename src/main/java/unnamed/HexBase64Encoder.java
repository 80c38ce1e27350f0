/*
 * Converts byte arrays to lowercase hexadecimal and wraps Android's Base64 encode and decode,
 * either with default flags or with flags the caller passes.
 */
package unnamed;

import android.util.Base64;

public class HexBase64Encoder {
    public static String getPadding() {
        char[] pad = new char[1];
        pad[0] = 196;
        char[] r = new char[1];
        r[0] = (char)(pad[0] ^ 0xF4);
        return String.valueOf(r);
    }

    public static String toHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF maps signed bytes to 0 to 255, so -1 prints as "ff". Long.toString
            // gives a single digit below 16, so the pad keeps each byte at two characters: 0x0A
            // yields the pad followed by "a".
            if ((bytes[i] & 0xFF) < 16)
                hex.append(HexBase64Encoder.getPadding());
            hex.append(Long.toString(bytes[i] & 0xFF, 16));
        }
        return hex.toString();
    }

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.DEFAULT);
    }

    public static byte[] encodeBase64WithFlags(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
