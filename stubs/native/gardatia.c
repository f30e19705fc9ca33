/*
 * Stand-in for the sandbox engine library (libgardatia), which the app installs into
 * .uucache/lib and loads by path (com.gardatia.sandbox.UUSandbox). The engine itself is not
 * rebuilt: its start entries accept the start and do nothing, and its module entry
 * (com.ixvitro.engine.app.sdk.module.ZModule) answers no request, so each module falls back as it
 * does when the engine gives no reply.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV2(JNIEnv *env, jclass cls, jobject app, jobject args, jint flags) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV21(JNIEnv *env, jclass cls, jobject app, jobject args, jint flags) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV22(JNIEnv *env, jclass cls, jobject app) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV3(JNIEnv *env, jclass cls, jobject app) {}
JNIEXPORT void JNICALL Java_com_gardatia_sandbox_UUSandbox_zV4(JNIEnv *env, jclass cls, jobject app, jint flags) {}

JNIEXPORT jobject JNICALL Java_com_ixvitro_engine_app_sdk_module_ZModule_zI(JNIEnv *env, jclass cls, jint type, jint op, jobject arg0, jobject arg1) {
    return NULL;
}
