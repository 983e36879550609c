package com.pribero.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text encryption: AES/CBC/PKCS5Padding with the SHA-256 digest of the key string as
 * the AES key. The random 16-byte IV is put in front of the cipher text and the whole is Base64
 * text; decrypt takes that text apart again.
 */
public class SimpleCrypto {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String key, String cleartext) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // Every call gets a fresh IV, so the same text encrypts differently each time. decrypt
        // reads the IV back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(cleartext.getBytes(UTF_8));
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
        // encrypt always gives at least 32 bytes: the IV plus one padded 16-byte block, even for
        // empty text. Data no longer than the IV cannot be a cipher text.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        // A wrong key or altered data usually fails the padding check here and throws.
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // SHA-256 gives 32 bytes whatever the key's length, so this is AES-256. Changing the key
        // string or the digest makes earlier cipher texts unreadable.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
