/*
 * Loads a native library when the class is initialized and exposes its string-signing function to
 * Java.
 */
package com.elrevan.paysdk.net.jni;

public class JNIUtils {
    static {
        System.loadLibrary("elrevan_pay_JniTest");
    }

    /*
     * 请求参数排序
     * 然后取内容+appSecret签名，生成signature值
     * */
    public static native String customSign(String waitSign,String key);

}
