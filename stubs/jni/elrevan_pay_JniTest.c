/*
 * Stand-in for the pay SDK's real native library libelrevan_pay_JniTest.so
 * (com.elrevan.paysdk.net.jni.JNIUtils): customSign(s, key) = lowercase hex MD5(s + key),
 * a documented derivation of our own; null strings count as "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include "md5.h"

/* Appends the UTF-8 form of s at out and returns the byte count written. */
static size_t append_utf8(JNIEnv *env, jstring s, char *out)
{
    jsize len = s == NULL ? 0 : (*env)->GetStringLength(env, s);
    unsigned short *chars = malloc((len + 1) * sizeof(unsigned short));
    size_t n;

    if (len > 0) {
        (*env)->GetStringRegion(env, s, 0, len, (jchar *) chars);
    }
    n = utf16_to_utf8(chars, (size_t) len, out);
    free(chars);
    return n;
}

JNIEXPORT jstring JNICALL Java_com_elrevan_paysdk_net_jni_JNIUtils_customSign(JNIEnv *env,
        jclass cls, jstring waitSign, jstring key)
{
    jsize a = waitSign == NULL ? 0 : (*env)->GetStringLength(env, waitSign);
    jsize b = key == NULL ? 0 : (*env)->GetStringLength(env, key);
    char *text = malloc(((size_t) a + b) * 3 + 1);
    char hex[33];
    size_t n;

    n = append_utf8(env, waitSign, text);
    n += append_utf8(env, key, text + n);
    md5_hex((const unsigned char *) text, n, hex);
    free(text);
    return (*env)->NewStringUTF(env, hex);
}
