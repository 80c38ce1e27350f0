/*
 * Subclasses PreferencesStore and overrides its file-name, key and value hooks. File names and
 * keys become salted hex digests, and values are encrypted with CipherEngine under a key derived
 * from a digest, then carried as Base64 text.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class EncryptedPreferences extends PreferencesStore {
	public EncryptedPreferences(Context context, String name) {
		super(context, name);
	}
	
	@Override
	protected String mangleFileName(String name) {
		// The name is salted before hashing, so the stored file name is a hex digest that does not
		// show the given name.
		name = name + LiteralStrings.fileNameSalt();
		byte[] hash = DigestHelper.digestPrimary(name);
		return HexBase64Encoder.toHex(hash);
	}
	
	@Override
	protected String encodeKey(String key) {
		key = key + LiteralStrings.keySalt();
		byte[] hash = DigestHelper.digestSecondary(key);
		String digest = HexBase64Encoder.toHex(hash);
		
		try {
			// Re-decodes the hex digest's bytes in the charset from LiteralStrings; if that
			// charset is unsupported, the key becomes null instead of an exception.
			key = new String(digest.getBytes(), LiteralStrings.keyCharset());
		} catch(UnsupportedEncodingException e) {
			key = null;
		}
		
		return key;
	}
	
	@Override
	protected String encodeValue(String value) {
		// A fresh key and CipherEngine are built on every call from a seed digest.
		// value.getBytes() uses the platform default charset, and a null value ends in the catch
		// below.
		byte[] key = DigestHelper.digestPrimary(LiteralStrings.encryptionKeySeed());
		CipherEngine cipher = new CipherEngine(key);
		try {
			byte[] encrypted = cipher.encrypt(value.getBytes());
			byte[] encoded = HexBase64Encoder.encodeBase64(encrypted);
			value = new String(encoded, LiteralStrings.encodedValueCharset());
		} catch(Exception e) {
			e.printStackTrace();
			value = null;
		}
		
		return value;
	}
	
	@Override
	protected String decodeValue(String encryptedValue) {
		// Reverses encodeValue: Base64 decode first, then decrypt, with the key from the
		// decryption seed. Malformed or null input prints the stack trace and returns null.
		byte[] key = DigestHelper.digestPrimary(LiteralStrings.decryptionKeySeed());
		CipherEngine cipher = new CipherEngine(key);
		try {
			byte[] decoded = HexBase64Encoder.decodeBase64(encryptedValue.getBytes());
			byte[] decrypted = cipher.decrypt(decoded);
			encryptedValue = new String(decrypted, LiteralStrings.valueCharset());
		} catch(Exception e) {
			e.printStackTrace();
			encryptedValue = null;
		}
		
		return encryptedValue;
	}
}
