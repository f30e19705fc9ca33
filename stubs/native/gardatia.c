/*
 * Stand-in for the sandbox engine library (libgardatia), which the app installs into
 * .uucache/lib and loads by path (com.gardatia.sandbox.UUSandbox). The engine itself is not
 * rebuilt: its start entries accept the start and do nothing, and its module entry
 * (com.ixvitro.engine.app.sdk.module.ZModule) answers no request, so each module falls back as it
 * does when the engine gives no reply. The engine library also carries the natives of
 * com.ixvitro.engine.app.sdk.common.ZNativeCall (whose own library name is hidden): the device
 * check answers 0, and transform derives a 32-byte key from its two strings (FNV-1a, four rounds),
 * holding no key of its own.
 */
#include <jni.h>
#include <stdint.h>

JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV2(JNIEnv *env, jclass cls, jobject app, jobject args, jint flags) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV21(JNIEnv *env, jclass cls, jobject app, jobject args, jint flags) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV22(JNIEnv *env, jclass cls, jobject app) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV3(JNIEnv *env, jclass cls, jobject app) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV4(JNIEnv *env, jclass cls, jobject app, jint flags) {}

JNIEXPORT jobject JNICALL Java_com_ixvitro_engine_app_sdk_module_ZModule_zI(JNIEnv *env, jclass cls, jint type, jint op, jobject arg0, jobject arg1) {
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_ixvitro_engine_app_sdk_common_ZNativeCall_a(JNIEnv *env, jclass cls, jint op, jobject arg) {
    return 0;
}

static uint64_t fnv(uint64_t h, JNIEnv *env, jobject s) {
    if (s == NULL) return h;
    const char *u = (*env)->GetStringUTFChars(env, (jstring) s, NULL);
    for (const char *p = u; *p; p++) { h ^= (unsigned char) *p; h *= 1099511628211ULL; }
    (*env)->ReleaseStringUTFChars(env, (jstring) s, u);
    return h;
}

JNIEXPORT jobject JNICALL Java_com_ixvitro_engine_app_sdk_common_ZNativeCall_b(JNIEnv *env, jclass cls, jint op, jobject seed, jobject txt) {
    jbyte key[32];
    uint64_t h = 14695981039346656037ULL;
    for (int round = 0; round < 4; round++) {
        h ^= (uint64_t) round;
        h = fnv(fnv(h, env, seed), env, txt);
        for (int i = 0; i < 8; i++) key[round * 8 + i] = (jbyte) (h >> (8 * i));
    }
    jbyteArray out = (*env)->NewByteArray(env, 32);
    (*env)->SetByteArrayRegion(env, out, 0, 32, key);
    return out;
}
