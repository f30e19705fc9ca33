/* Stand-in for the crash SDK's native library (libnpth), which no registry serves. The native
 * side would map a crash address for the report; here every address maps to itself. */
#include <jni.h>

JNIEXPORT jlong JNICALL
Java_com_bytedance_crash_jni_NativeBridge_convertAddress(JNIEnv *env, jclass clazz, jlong address) {
    return address;
}
