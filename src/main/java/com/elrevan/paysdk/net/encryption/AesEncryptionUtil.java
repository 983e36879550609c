package com.elrevan.paysdk.net.encryption;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the gateway's request and response bodies, as the app's own
 * com.elrevan.ticket.utils.AesEncryptionUtil: the key and IV are the UTF-8 bytes of the given
 * strings (a 32-character key gives AES-256, the IV must be 16 characters); the cipher text is
 * standard Base64 without line breaks.
 */
public class AesEncryptionUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Returns "" on any failure.
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            // A new Cipher on every call, because Cipher instances are not thread-safe.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A key of other than 16, 24 or 32 bytes, or an IV of other than 16 bytes, throws here
            // and the method returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF_8)));
            return Base64.encode(cipher.doFinal(data.getBytes(UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            // Even empty input encrypts to one padded block, so "" from encrypt always means
            // failure.
            return "";
        }
    }

    /**
     * Returns "" on any failure (bad Base64, wrong key or IV, bad padding).
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF_8)));
            // Decoded as UTF-8, matching encrypt.
            return new String(cipher.doFinal(Base64.decode(data)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
