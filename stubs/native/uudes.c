/*
 * Stand-in for the MBS codec library (libuudes) behind com.gardatia.utils.common.
 * GardaTiaMbsNativeUtil. It holds no key: each key and IV getter answers "" (the SM2 public key
 * is that of a key pair drawn once per process, whose private half is not kept), the ciphers
 * hand the data back as it is (so the Java side sends and reads its data as it is), the
 * request string is the parameters joined with '|', and the random string is 16 hex
 * digits from /dev/urandom.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include "sm2.h"

#define P(name) Java_com_gardatia_utils_common_GardaTiaMbsNativeUtil_##name

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

static char public_key[131];
static pthread_once_t key_once = PTHREAD_ONCE_INIT;

static void urandom(uint8_t *out, size_t n) {
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(out, 1, n, f) != n) abort();
    fclose(f);
}

static void draw_key(void) {
    uint8_t pair[97];
    sm2_key_pair(urandom, pair);
    for (int i = 0; i < 65; i++) sprintf(public_key + 2 * i, "%02x", pair[32 + i]);
    memset(pair, 0, sizeof pair);
}

JNIEXPORT jstring JNICALL P(getUUADataP)(JNIEnv *env, jclass c) {
    pthread_once(&key_once, draw_key);
    return (*env)->NewStringUTF(env, public_key);
}
JNIEXPORT jstring JNICALL P(getUUMbsGData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsGIData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsKeyData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsLData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsScData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsScVData)(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL P(getUUMbsViData)(JNIEnv *env, jclass c) { return empty(env); }

JNIEXPORT jbyteArray JNICALL P(enCode)(JNIEnv *env, jclass c, jbyteArray k, jbyteArray iv, jbyteArray d) { return d; }
JNIEXPORT jbyteArray JNICALL P(deCode)(JNIEnv *env, jclass c, jbyteArray k, jbyteArray iv, jbyteArray d) { return d; }
JNIEXPORT jbyteArray JNICALL P(enUUData)(JNIEnv *env, jclass c, jbyteArray d, jstring k, jstring iv) { return d; }
JNIEXPORT jbyteArray JNICALL P(deUUData)(JNIEnv *env, jclass c, jbyteArray d, jstring k, jstring iv) { return d; }

JNIEXPORT jstring JNICALL P(codingUUData)(JNIEnv *env, jclass c, jstring data) { return data; }

JNIEXPORT jstring JNICALL P(getUURData)(JNIEnv *env, jclass c) {
    unsigned char b[8] = {0};
    char out[17];
    FILE *f = fopen("/dev/urandom", "rb");
    if (f) { fread(b, 1, sizeof b, f); fclose(f); }
    for (int i = 0; i < 8; i++) sprintf(out + 2 * i, "%02x", b[i]);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL P(getUUDReqData)(JNIEnv *env, jclass c, jobjectArray params) {
    jsize n = params ? (*env)->GetArrayLength(env, params) : 0;
    size_t cap = 1;
    for (jsize i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, params, i);
        if (s) cap += (*env)->GetStringUTFLength(env, s);
        cap += 1;
    }
    char *buf = calloc(cap, 1);
    for (jsize i = 0; i < n; i++) {
        if (i) strcat(buf, "|");
        jstring s = (*env)->GetObjectArrayElement(env, params, i);
        if (s) {
            const char *u = (*env)->GetStringUTFChars(env, s, NULL);
            strcat(buf, u);
            (*env)->ReleaseStringUTFChars(env, s, u);
        }
    }
    jstring r = (*env)->NewStringUTF(env, buf);
    free(buf);
    return r;
}
