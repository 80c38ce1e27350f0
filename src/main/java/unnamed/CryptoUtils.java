package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Text encryption for the signed reports (CipherEngine, Base64) and their MD5 signs. */
public class CryptoUtils {
    public static String encrypt(String data, String key) throws Exception {
        byte[] encrypted = new CipherEngine(key.getBytes(StandardCharsets.UTF_8)).encrypt(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /** Null when the text is not encrypted with this key. */
    public static String decrypt(String data, String key) {
        try {
            byte[] decrypted = new CipherEngine(key.getBytes(StandardCharsets.UTF_8)).decrypt(Base64.decode(data, Base64.DEFAULT));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The hex MD5 of the bytes. */
    public static String md5Hex(byte[] data) {
        try {
            return HexBase64Encoder.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digestToHex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
