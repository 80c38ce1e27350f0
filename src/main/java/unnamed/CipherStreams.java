/*
 * Wraps a stream so that reads come out AES/CBC-decrypted. AesCipher builds its key and IV from
 * strings, and DecryptingInputStream initialises that cipher for decryption before handing it to
 * CipherInputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC streams for the encrypted server answers; a short IV is padded with zeros. */
public class CipherStreams {

    public static class AesCipher {
        private final Cipher cipher;
        private final SecretKeySpec key;
        private final IvParameterSpec iv;

        public AesCipher(String key, String iv) throws NoSuchAlgorithmException {
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (NoSuchPaddingException e) {
                throw new NoSuchAlgorithmException(e);
            }
            // The key is the string's UTF-8 bytes as they are, so it must encode to 16, 24 or 32
            // bytes; any other length makes init fail with an IOException.
            this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            // Arrays.copyOf cuts a longer IV down to 16 bytes and fills a shorter one with zero
            // bytes, so a 10-byte IV gets six zeros.
            this.iv = new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16));
        }

        /**
         * Every init resets the same Cipher object, so one stream must be done with it before the
         * same AesCipher is used for another.
         */
        public Cipher init(int mode) throws IOException {
            try {
                cipher.init(mode, key, iv);
                return cipher;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
    }

    public static class DecryptingInputStream extends CipherInputStream {
        public DecryptingInputStream(InputStream in, AesCipher cipher) throws IOException {
            super(in, cipher.init(Cipher.DECRYPT_MODE));
        }
    }
}
