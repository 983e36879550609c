package com.elrevan.ticket.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * Encrypts the UTF-8 text with RSA/ECB/PKCS1Padding under the Base64 X.509 public key and
     * returns Base64 text without line breaks, or "" on any failure (bad key, text too long).
     */
    public static String encrypt(String plain, String publicKey) {
        try {
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo, or generatePublic throws
            // and "" is returned.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 padding allows at most the key size minus 11 bytes. Example: a 2048-bit key
            // takes 245 bytes, about 81 three-byte UTF-8 Chinese characters. Anything longer
            // throws, and "" is returned.
            byte[] encrypted = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
