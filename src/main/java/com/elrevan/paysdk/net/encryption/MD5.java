package com.elrevan.paysdk.net.encryption;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the text with MD5 and writes the 16-byte digest as 32 lowercase hex characters, two per
 * byte.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex MD5 of the text's UTF-8 bytes; null counts as "".
     */
    public static String getMD5Str(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // The shift takes the high four bits and the mask takes the low four. The & 0x0f
                // drops the sign bits that >> carries in for negative bytes, so byte 0xA7 writes
                // 'a' then '7'.
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
    }
}
