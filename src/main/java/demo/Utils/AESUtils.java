/*
 * encrypt draws a fresh random IV on every call, so the same text and key give different output
 * each time. decrypt takes the IV back from the first 12 bytes and lets GCM check the 128-bit tag.
 * A wrong key or any changed byte makes doFinal throw AEADBadTagException.
 */
package demo.Utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-GCM. The key is a UUID string: its 32 hex digits are the key bytes. The text out (and
 * in) is Base64 of a random 12-byte IV followed by the cipher text.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // 128 is the tag length in bits, and doFinal appends a 16-byte tag. A 5-byte text
        // therefore yields 12 + 5 + 16 = 33 bytes, or 44 Base64 characters.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf puts the IV first and zero-fills the rest, which arraycopy then overwrites with
        // the sealed bytes.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String key, String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        // The characters themselves, as UTF-8 bytes, make the key; they are not hex-decoded. A
        // UUID's 36 characters less its 4 hyphens give 32 bytes, which means AES-256. Any length
        // but 16, 24 or 32 makes init throw InvalidKeyException.
        return new SecretKeySpec(key.replace("-", "").getBytes(StandardCharsets.UTF_8), "AES");
    }
}
