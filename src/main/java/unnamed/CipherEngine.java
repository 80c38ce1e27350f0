/*
 * Encrypts and decrypts byte arrays with AES. The key is the SHA-256 hash of the given bytes, so a
 * key of any length, for example 5 bytes, becomes a 32-byte AES-256 key.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a key of any length: the AES key is the SHA-256 of the given bytes. */
public class CipherEngine {
    private final SecretKeySpec key;

    public CipherEngine(byte[] key) {
        try {
            this.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws GeneralSecurityException {
        // A fresh Cipher is made on each call, so encrypt and decrypt share no cipher state. PKCS5
        // padding rounds the output up to a multiple of 16 bytes, so 20 input bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
