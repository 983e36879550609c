/*
 * Stand-in for the hashing inside the app's real native libraries (libJniTest.so and
 * libelrevan_pay_JniTest.so): small MD5, Base64 and UTF-16 to UTF-8 helpers shared by both
 * stand-in libraries.
 */
#ifndef STUB_MD5_H
#define STUB_MD5_H

#include <stddef.h>

/* Writes the lowercase hex MD5 of data into out (33 bytes, NUL-terminated). */
void md5_hex(const unsigned char *data, size_t len, char out[33]);

/*
 * Converts len UTF-16 code units to standard UTF-8 (unpaired surrogates become '?', as
 * Java's String.getBytes does) into
 * out, which must hold 3 * len + 1 bytes; returns the byte count without the final NUL.
 */
size_t utf16_to_utf8(const unsigned short *in, size_t len, char *out);

/* Standard Base64 with '=' padding; out must hold 4 * ((len + 2) / 3) + 1 bytes. */
void base64_encode(const unsigned char *data, size_t len, char *out);

#endif
