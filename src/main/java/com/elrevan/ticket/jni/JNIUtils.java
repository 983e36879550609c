/*
 * The static block loads the native library JniTest when the class initializes, and each static
 * native method is implemented there.
 */
package com.elrevan.ticket.jni;

/**
 * jni工具类.
 */
public class JNIUtils {

	static {
		System.loadLibrary("JniTest");
	}

	public JNIUtils() {
	}

	public native static String getMD5Key();

	public native static String sign(String msgData);

	public native static String encode();

	public native static void testLog();

}
