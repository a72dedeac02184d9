/*
 * Wraps AES in CBC mode with PKCS5 padding. getDefault derives a 256-bit key with PBKDF2-HMAC-SHA1
 * from a phrase and a salt, and stores it with the caller's IV. Both operations reuse that key and
 * IV. Every step catches exceptions and returns null, so callers must check each result.
 */
package ma.itroad.macnss.macnss.storage;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of short texts with a key derived by PBKDF2 from a pass phrase and a salt.
 * Cipher texts are Base64 strings.
 */
public class Encryption {

    /**
     * PBKDF2 rounds. Changing this or the salt yields a different key, and texts encrypted earlier
     * then fail to decrypt.
     */
    private static final int ITERATIONS = 1000;
    private static final int KEY_LENGTH = 256;
    private final SecretKeySpec mKey;
    /**
     * Used for every call, so a given text always encrypts to the same output. Its length must be
     * 16 bytes, one AES block, or init throws and the methods return null.
     */
    private final byte[] mIv;

    private Encryption(SecretKeySpec key, byte[] iv) {
        mKey = key;
        mIv = iv;
    }

    /**
     * Returns null when the key cannot be derived.
     */
    public static Encryption getDefault(String key, String salt, byte[] iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                    ITERATIONS, KEY_LENGTH);
            // 256 bits gives a 32-byte key, so AES-256 is used.
            byte[] secret = factory.generateSecret(spec).getEncoded();
            return new Encryption(new SecretKeySpec(secret, "AES"), iv);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: a 5-byte text pads to one 16-byte block, which becomes 24 Base64 characters. A
     * 16-byte text pads to 32 bytes and becomes 44 characters. A null input throws inside the try
     * and returns null.
     */
    public String encryptOrNull(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(mIv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decryptOrNull(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(mIv));
            // Input must be NO_WRAP Base64 from encryptOrNull with the same key and IV. A wrong
            // key usually breaks the padding check and returns null.
            byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
