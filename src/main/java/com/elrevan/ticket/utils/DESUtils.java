package com.elrevan.ticket.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Key material for the encrypted requests and responses.
 * <p>
 * The original key derivation is not available. This class uses a documented derivation of its
 * own, which the backend stand-in mirrors: the key is the lowercase hex MD5 of s + t (32
 * characters, so the AES key is all 32 characters and the IV is the last 16).
 */
public class DESUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static final SecureRandom RANDOM = new SecureRandom();

    // One id per process; no Context is available to store it.
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /**
     * Key for a request body: MD5 hex of sckey + appkey, or "" when either is empty.
     */
    public static String decrypt(String s, String t) {
        // Both methods use the same derivation; only the meaning of the arguments differs.
        return deriveKey(s, t);
    }

    /**
     * Key for a response body: MD5 hex of openId + timeStamp, or "" when either is empty.
     */
    public static String generateKey(String s, String t) {
        return deriveKey(s, t);
    }

    /**
     * A random 32-character lowercase hex id.
     */
    public static String generateEqid() {
        // 16 random bytes become 32 hex characters, two per byte with the high nibble first.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        char[] out = new char[32];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because byte is signed. Example: byte -1 shifted right by 4 stays
            // -1, and masking gives 15, so 'f'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    private static String deriveKey(String s, String t) {
        // If either part is empty, "" is returned without hashing.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(t)) {
            return "";
        }
        // The parts are joined with no separator, so "ab" + "c" and "a" + "bc" give the same key.
        return MD5.getMD5Str(s + t);
    }
}
