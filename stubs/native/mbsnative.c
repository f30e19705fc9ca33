/* Stand-in for the management client's native key library: it hands out a 3DES key (24
 * characters) and IV (8 characters) drawn at random once per process, so values encrypted in a
 * process decrypt in it. It holds no key of the product. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static char key[25];
static char iv[9];

static void fill(char *out, int len) {
    static const char digits[] = "0123456789abcdef";
    FILE *f = fopen("/dev/urandom", "rb");
    for (int i = 0; i < len; i++) {
        int c = f ? fgetc(f) : rand();
        out[i] = digits[c & 15];
    }
    out[len] = 0;
    if (f) fclose(f);
}

JNIEXPORT jstring JNICALL Java_com_gardatia_mbs_nativelib_NativeLib_getKey(JNIEnv *env, jclass cls) {
    if (!key[0]) fill(key, 24);
    return (*env)->NewStringUTF(env, key);
}

JNIEXPORT jstring JNICALL Java_com_gardatia_mbs_nativelib_NativeLib_getIV(JNIEnv *env, jclass cls) {
    if (!iv[0]) fill(iv, 8);
    return (*env)->NewStringUTF(env, iv);
}
