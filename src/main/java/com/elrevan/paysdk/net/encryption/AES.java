/*
 * Holds two static helpers. AES_Encrypt uses no cipher: it Base64-encodes the content, a seconds
 * timestamp and an MD5 of that timestamp joined with md5Key, then prefixes the result with "Basic
 * ". AES_Decrypt Base64-decodes its input and decrypts it with AES in ECB mode. Both return null
 * on failure.
 */
package com.elrevan.paysdk.net.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密及Basic认证串生成
 */
public class AES {

	public static final String CHARSET_NAME = "UTF-8";
	private static final String AESTYPE = "AES/ECB/PKCS5Padding";

	private static Key generateKey(String strkey) throws Exception {
		try {
			// 生成AES密钥
			SecretKey secretKey = new SecretKeySpec(strkey.getBytes(CHARSET_NAME), "AES");
			return secretKey;
		} catch (Exception err) {
			err.printStackTrace();
			throw err;
		}
	}

	/**
	 * 生成Basic认证串：内容+时间戳+":"+MD5(时间戳+md5Key)，再做Base64编码
	 */
	public static String AES_Encrypt(String content, String md5Key) {
		String ret = null;
		try {
			String timespan = Long.valueOf(System.currentTimeMillis() / 1000).toString();

			String s = timespan + md5Key;
			String md5Str = MD5.getMD5Str(s);

			// For content c, timestamp T and hash H, the plain text is cTH joined as c + T + ":" +
			// H before encoding.
			String plainText = (content + timespan + ":" + md5Str);
			byte[] byteArray = null;
			try {
				// Uses the platform default charset, unlike the UTF-8 used in decryption.
				byteArray = plainText.getBytes();
			} catch (Exception e) {
			}
			plainText = new String("Basic " + Base64.encode(byteArray));
			ret = plainText;
		} catch (Exception err) {
			err.printStackTrace();
		}
		return ret;
	}

	/**
	 * 解密AES
	 */
	public static String AES_Decrypt(String key, String content) {
		String ret = null;
		try {
			Key k = generateKey(key);
			Cipher cipher = Cipher.getInstance(AESTYPE);
			cipher.init(Cipher.DECRYPT_MODE, k);
			byte[] byteMi = cipher.doFinal(Base64.decode(content));
			// trim strips leading and trailing whitespace from the decrypted text.
			ret = (new String(byteMi, CHARSET_NAME)).trim();
		} catch (Exception err) {
			err.printStackTrace();
		}

		return ret;
	}

}
