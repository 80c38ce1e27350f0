/*
 * Overrides PreferencesStore's hooks for the file name, keys and values. File names and keys
 * become salted digests written in hex, so the same input always yields the same stored name and
 * lookups still match. Values are encrypted by CipherEngine under a key digested from a seed, then
 * Base64 encoded, and decodeValue undoes both steps.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class EncryptedPreferenceStore extends PreferencesStore {

    public EncryptedPreferenceStore(Context context, String fileName) {
        super(context, fileName);
    }

    @Override
    protected String mangleFileName(String name) {
        String saltedName = name + LiteralStrings.fileNameSalt();
        // Uses the primary digest, while keys use the secondary digest with their own salt.
        byte[] hashBytes = DigestHelper.digestPrimary(saltedName);
        return HexBase64Encoder.toHex(hashBytes);
    }

    @Override
    protected String encodeKey(String key) {
        String saltedKey = key + LiteralStrings.keySalt();
        byte[] hashBytes = DigestHelper.digestSecondary(saltedKey);
        String hexKey = HexBase64Encoder.toHex(hashBytes);
        try {
            return new String(hexKey.getBytes(), LiteralStrings.keyCharset());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected String encodeValue(String value) {
        byte[] keyHandle = DigestHelper.digestPrimary(LiteralStrings.encryptionKeySeed());
        CipherEngine cipher = new CipherEngine(keyHandle);
        try {
            byte[] encryptedBytes = cipher.encrypt(value.getBytes());
            return new String(HexBase64Encoder.encodeBase64(encryptedBytes), LiteralStrings.encodedValueCharset());
        } catch (Exception e) {
            e.printStackTrace();
            // Any cipher or encoding failure is printed and reported as null rather than thrown.
            return null;
        }
    }

    @Override
    protected String decodeValue(String encodedValue) {
        // Values are only recovered when decryptionKeySeed digests to the same key that
        // encodeValue derived from encryptionKeySeed.
        byte[] keyHandle = DigestHelper.digestPrimary(LiteralStrings.decryptionKeySeed());
        CipherEngine cipher = new CipherEngine(keyHandle);
        try {
            byte[] encryptedBytes = HexBase64Encoder.decodeBase64(encodedValue.getBytes());
            byte[] decryptedBytes = cipher.decrypt(encryptedBytes);
            return new String(decryptedBytes, LiteralStrings.valueCharset());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
