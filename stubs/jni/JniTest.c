/*
 * Stand-in for the app's real native library libJniTest.so (com.elrevan.ticket.jni.JNIUtils).
 * The real secret is not recovered; this uses a documented derivation with a placeholder:
 *   sign(msg)   = lowercase hex MD5(msg + SECRET)
 *   encode()    = "Basic " + Base64("elrevan-ticket-app:" + SECRET)
 *   getMD5Key() = lowercase hex MD5(SECRET)
 *   testLog()   = one line on stderr
 * The backend stand-in (stubs/server) mirrors encode() when it checks the auth header.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "md5.h"

#define SECRET "ticket-placeholder-secret"
#define CLIENT_ID "elrevan-ticket-app"

/*
 * Returns a malloc'ed UTF-8 copy of s followed by suffix and stores its byte length in out_len
 * (s may hold NUL characters); a null s counts as "".
 */
static char *utf8_with_suffix(JNIEnv *env, jstring s, const char *suffix, size_t *out_len)
{
    jsize len = s == NULL ? 0 : (*env)->GetStringLength(env, s);
    unsigned short *chars = malloc((len + 1) * sizeof(unsigned short));
    char *out = malloc((size_t) len * 3 + strlen(suffix) + 1);
    size_t n;

    if (len > 0) {
        (*env)->GetStringRegion(env, s, 0, len, (jchar *) chars);
    }
    n = utf16_to_utf8(chars, (size_t) len, out);
    strcpy(out + n, suffix);
    *out_len = n + strlen(suffix);
    free(chars);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_elrevan_ticket_jni_JNIUtils_getMD5Key(JNIEnv *env, jclass cls)
{
    char hex[33];

    md5_hex((const unsigned char *) SECRET, strlen(SECRET), hex);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_elrevan_ticket_jni_JNIUtils_sign(JNIEnv *env, jclass cls,
        jstring msg)
{
    char hex[33];
    size_t len;
    char *text = utf8_with_suffix(env, msg, SECRET, &len);

    md5_hex((const unsigned char *) text, len, hex);
    free(text);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_elrevan_ticket_jni_JNIUtils_encode(JNIEnv *env, jclass cls)
{
    static const char credentials[] = CLIENT_ID ":" SECRET;
    char out[6 + 4 * ((sizeof(credentials) - 1 + 2) / 3) + 1];

    strcpy(out, "Basic ");
    base64_encode((const unsigned char *) credentials, sizeof(credentials) - 1, out + 6);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_elrevan_ticket_jni_JNIUtils_testLog(JNIEnv *env, jclass cls)
{
    fprintf(stderr, "JniTest stand-in: native library loaded\n");
}
