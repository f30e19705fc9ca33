/*
 * Stand-in for the sandbox engine library libuusafe, which the controller installs into its engine
 * folder (lib/libuusafe.so) and loads by path (NativeApi.loadLib); NativeCore and NativeCall bind
 * to it. The engine is not rebuilt: its cipher is a plain keyed XOR (the key comes from the
 * caller, the stand-in holds none), the isolated storage is the shared storage itself, process
 * facts come from /proc, and the file logger appends lines to one file. The decoders of the
 * engine's hidden strings and its debug gate are absent: they answer null.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define CORE(n) Java_com_gardatia_sandbox_controller_ntv_NativeCore_##n
#define CALL(n) Java_com_gardatia_sandbox_controller_ntv_NativeCall_##n

static unsigned char g_key[64];
static int g_key_len;
static int g_type;
static unsigned char g_device[16];
static char *g_slots[16];
static char g_log_path[512];
static int g_log_on;
static const unsigned char HEADER[16] = {'U', 'U', 'F', '1'};

static void xor_buf(unsigned char *buf, long len, long pos) {
    for (long i = 0; i < len; i++) {
        buf[i] ^= (unsigned char) (g_key[(pos + i) % g_key_len] ^ (unsigned char) ((pos + i) * 31));
    }
}

static jbyteArray to_bytes(JNIEnv *env, const unsigned char *buf, int len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    return out;
}

/* Folds text into 16 bytes. */
static void fold(const char *text, unsigned char out[16]) {
    for (int i = 0; text && text[i]; i++) {
        out[i % 16] = (unsigned char) (out[i % 16] * 33 + (unsigned char) text[i]);
    }
}

JNIEXPORT jboolean JNICALL CORE(a)(JNIEnv *env, jclass c, jbyteArray key, jint type) {
    int len = key ? (*env)->GetArrayLength(env, key) : 0;
    if (len <= 0 || type <= 0) return JNI_FALSE;
    g_key_len = len > 64 ? 64 : len;
    (*env)->GetByteArrayRegion(env, key, 0, g_key_len, (jbyte *) g_key);
    g_type = type;
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL CORE(b)(JNIEnv *env, jclass c, jbyteArray in, jint off, jint len, jboolean enc) {
    if (!g_key_len || !in || len < 0) return NULL;
    unsigned char *buf = malloc(len ? len : 1);
    (*env)->GetByteArrayRegion(env, in, off, len, (jbyte *) buf);
    xor_buf(buf, len, 0);
    jbyteArray out = to_bytes(env, buf, len);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL CORE(c)(JNIEnv *env, jclass c) { return to_bytes(env, HEADER, 16); }

JNIEXPORT jint JNICALL CORE(d)(JNIEnv *env, jclass c) { return 16; }

/* Copies src to dst through the cipher; the encrypted file starts with the 16-byte header. */
static int crypt_file(JNIEnv *env, jstring src, jstring dst, int encrypt) {
    if (!g_key_len) return -1;
    const char *s = (*env)->GetStringUTFChars(env, src, 0), *d = (*env)->GetStringUTFChars(env, dst, 0);
    FILE *in = fopen(s, "rb"), *out = in ? fopen(d, "wb") : NULL;
    int ret = -1;
    if (in && out) {
        unsigned char buf[4096], head[16];
        long pos = 0;
        size_t n;
        ret = 0;
        if (encrypt) {
            fwrite(HEADER, 1, 16, out);
        } else if (fread(head, 1, 16, in) != 16 || memcmp(head, HEADER, 4) != 0) {
            ret = -2;
        }
        while (ret == 0 && (n = fread(buf, 1, sizeof(buf), in)) > 0) {
            xor_buf(buf, (long) n, pos);
            pos += (long) n;
            if (fwrite(buf, 1, n, out) != n) ret = -3;
        }
    }
    if (in) fclose(in);
    if (out) fclose(out);
    (*env)->ReleaseStringUTFChars(env, src, s);
    (*env)->ReleaseStringUTFChars(env, dst, d);
    return ret;
}

JNIEXPORT jint JNICALL CORE(e)(JNIEnv *env, jclass c, jstring s, jstring d) { return crypt_file(env, s, d, 1); }
JNIEXPORT jint JNICALL CORE(f)(JNIEnv *env, jclass c, jstring s, jstring d) { return crypt_file(env, s, d, 0); }
JNIEXPORT void JNICALL CORE(g)(JNIEnv *env, jclass c, jbyteArray b, jobjectArray a) {}

/* The isolate is the shared storage itself: a path maps to itself. */
JNIEXPORT jstring JNICALL CORE(h)(JNIEnv *env, jclass c, jstring path, jboolean z) { return path; }

/* The device's identity (an array of strings), folded into the seed of the storage password. */
JNIEXPORT jint JNICALL CORE(i)(JNIEnv *env, jclass c, jobject info) {
    jobjectArray arr = (jobjectArray) info;
    int n = arr ? (*env)->GetArrayLength(env, arr) : 0;
    memset(g_device, 0, sizeof(g_device));
    for (int k = 0; k < n; k++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, arr, k);
        if (!s) continue;
        const char *t = (*env)->GetStringUTFChars(env, s, 0);
        fold(t, g_device);
        (*env)->ReleaseStringUTFChars(env, s, t);
    }
    return 0;
}

JNIEXPORT jbyteArray JNICALL CORE(j)(JNIEnv *env, jclass c, jstring dir, jstring pkg) {
    unsigned char out[16];
    memcpy(out, g_device, 16);
    const char *p = (*env)->GetStringUTFChars(env, pkg, 0);
    fold(p, out);
    (*env)->ReleaseStringUTFChars(env, pkg, p);
    return to_bytes(env, out, 16);
}

JNIEXPORT jboolean JNICALL CORE(k)(JNIEnv *env, jclass c, jstring s, jint i) { return JNI_FALSE; }
JNIEXPORT jint JNICALL CORE(l)(JNIEnv *env, jclass c, jstring s, jint i) { return 0; }

/* The names in a folder, without the folder. */
JNIEXPORT jobjectArray JNICALL CORE(m)(JNIEnv *env, jclass c, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    DIR *dir = opendir(p);
    jobjectArray out = NULL;
    if (dir) {
        struct dirent *e;
        int count = 0;
        while ((e = readdir(dir))) if (strcmp(e->d_name, ".") && strcmp(e->d_name, "..")) count++;
        rewinddir(dir);
        out = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
        int k = 0;
        while ((e = readdir(dir)) && k < count) {
            if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
            (*env)->SetObjectArrayElement(env, out, k++, (*env)->NewStringUTF(env, e->d_name));
        }
        closedir(dir);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return out;
}

static int stat_path(JNIEnv *env, jstring path, struct stat *st) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    int r = stat(p, st);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return r;
}

JNIEXPORT jlong JNICALL CORE(n)(JNIEnv *env, jclass c, jstring path) {
    struct stat st;
    return stat_path(env, path, &st) ? 0 : (jlong) st.st_mtime * 1000;
}

/* -1 missing, 0 a file, 1 a folder. */
JNIEXPORT jint JNICALL CORE(o)(JNIEnv *env, jclass c, jstring path) {
    struct stat st;
    return stat_path(env, path, &st) ? -1 : S_ISDIR(st.st_mode) ? 1 : 0;
}

JNIEXPORT void JNICALL CORE(p)(JNIEnv *env, jclass c) {}

JNIEXPORT jbyteArray JNICALL CORE(q)(JNIEnv *env, jclass c, jstring path, jlong pos, jint size) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f || size < 0) return NULL;
    unsigned char *buf = malloc(size ? size : 1);
    fseek(f, pos, SEEK_SET);
    int n = (int) fread(buf, 1, size, f);
    fclose(f);
    jbyteArray out = to_bytes(env, buf, n);
    free(buf);
    return out;
}

JNIEXPORT jlong JNICALL CORE(r)(JNIEnv *env, jclass c, jstring path) {
    struct stat st;
    return stat_path(env, path, &st) ? 0 : (jlong) st.st_size;
}

static void remove_tree(const char *p) {
    DIR *dir = opendir(p);
    if (dir) {
        struct dirent *e;
        char full[1024];
        while ((e = readdir(dir))) {
            if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
            snprintf(full, sizeof(full), "%s/%s", p, e->d_name);
            remove_tree(full);
        }
        closedir(dir);
    }
    remove(p);
}

JNIEXPORT void JNICALL CORE(s)(JNIEnv *env, jclass c, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, 0);
    remove_tree(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT jint JNICALL CORE(t)(JNIEnv *env, jclass c, jstring a, jstring b) { return 0; }

/* The isolate's roots on each storage: V1 and V2. */
JNIEXPORT jobjectArray JNICALL CORE(u)(JNIEnv *env, jclass c, jbyteArray keys, jobjectArray storages, jobjectArray args) {
    jobjectArray out = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, out, 0, (*env)->NewStringUTF(env, ".uuisofs"));
    (*env)->SetObjectArrayElement(env, out, 1, (*env)->NewStringUTF(env, ".uuisofs2"));
    return out;
}

JNIEXPORT jint JNICALL CORE(w)(JNIEnv *env, jclass c, jint i, jbyteArray b, jobjectArray a) { return 0; }

JNIEXPORT jboolean JNICALL CALL(a)(JNIEnv *env, jclass c) { return JNI_TRUE; }

/* Slots the licence check keeps its state in (3 status, 4 message, 5 time); c(13/14) set them. */
JNIEXPORT jstring JNICALL CALL(b)(JNIEnv *env, jclass c, jint slot) {
    return slot >= 0 && slot < 16 && g_slots[slot] ? (*env)->NewStringUTF(env, g_slots[slot]) : NULL;
}

static int file_exists(const char *p) { return access(p, F_OK) == 0; }

/* 2: the foreground pid of an app (unknown here, -1); 9: su present; 10: an emulator's device;
 * 13, 14: keep the licence status and time in slots 4 and 5. */
JNIEXPORT jint JNICALL CALL(c)(JNIEnv *env, jclass c, jint what, jstring value) {
    if (what == 9) return file_exists("/system/bin/su") || file_exists("/system/xbin/su");
    if (what == 10) return file_exists("/dev/qemu_pipe") || file_exists("/dev/goldfish_pipe");
    if ((what == 13 || what == 14) && value) {
        int slot = what - 9;
        const char *v = (*env)->GetStringUTFChars(env, value, 0);
        free(g_slots[slot]);
        g_slots[slot] = strdup(v);
        (*env)->ReleaseStringUTFChars(env, value, v);
        return 0;
    }
    return -1;
}

/* The pids of the processes running as uid, at most 64. */
static int pids_of(int uid, int *pids) {
    DIR *proc = opendir("/proc");
    int n = 0;
    if (!proc) return 0;
    struct dirent *e;
    char path[300], line[256];
    while ((e = readdir(proc)) && n < 64) {
        int pid = atoi(e->d_name);
        if (pid <= 0) continue;
        snprintf(path, sizeof(path), "/proc/%d/status", pid);
        FILE *f = fopen(path, "r");
        if (!f) continue;
        while (fgets(line, sizeof(line), f)) {
            int real;
            if (sscanf(line, "Uid: %d", &real) == 1) {
                if (real == uid) pids[n++] = pid;
                break;
            }
        }
        fclose(f);
    }
    closedir(proc);
    return n;
}

JNIEXPORT jboolean JNICALL CALL(d)(JNIEnv *env, jclass c, jint uid, jint flag) {
    int pids[64];
    return pids_of(uid, pids) > 0;
}

JNIEXPORT jintArray JNICALL CALL(e)(JNIEnv *env, jclass c, jint uid) {
    int pids[64];
    int n = pids_of(uid, pids);
    jintArray out = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, out, 0, n, pids);
    return out;
}

/* Field 22 of /proc/pid/stat: the start time, in clock ticks after boot. */
JNIEXPORT jlong JNICALL CALL(f)(JNIEnv *env, jclass c, jint pid) {
    char path[64], buf[1024];
    snprintf(path, sizeof(path), "/proc/%d/stat", pid);
    FILE *f = fopen(path, "r");
    if (!f) return 0;
    size_t n = fread(buf, 1, sizeof(buf) - 1, f);
    fclose(f);
    buf[n] = 0;
    char *p = strrchr(buf, ')');
    long long value = 0;
    for (int field = 2; p && *p; p++) {
        if (*p == ' ' && ++field == 22) {
            value = atoll(p + 1);
            break;
        }
    }
    return (jlong) value;
}

/* The resident pages of a process (/proc/pid/statm). */
JNIEXPORT jint JNICALL CALL(g)(JNIEnv *env, jclass c, jint pid) {
    char path[64];
    long size = 0, resident = 0;
    snprintf(path, sizeof(path), "/proc/%d/statm", pid);
    FILE *f = fopen(path, "r");
    if (!f) return 0;
    if (fscanf(f, "%ld %ld", &size, &resident) != 2) resident = 0;
    fclose(f);
    return (jint) resident;
}

JNIEXPORT jint JNICALL CALL(h)(JNIEnv *env, jclass c, jobjectArray params) { return 0; }

/* The file key of a user: its token folded into 16 bytes. */
JNIEXPORT jbyteArray JNICALL CALL(i)(JNIEnv *env, jclass c, jstring token) {
    unsigned char out[16] = {0};
    if (token) {
        const char *t = (*env)->GetStringUTFChars(env, token, 0);
        fold(t, out);
        (*env)->ReleaseStringUTFChars(env, token, t);
    }
    return to_bytes(env, out, 16);
}

JNIEXPORT jint JNICALL CALL(j)(JNIEnv *env, jclass c, jstring s) { return 0; }
JNIEXPORT jint JNICALL CALL(k)(JNIEnv *env, jclass c, jint i) { return 0; }

/* l stores bytes in their kept form and m gives them back; each undoes the other. */
static jbyteArray mask(JNIEnv *env, jbyteArray in) {
    if (!in) return NULL;
    int len = (*env)->GetArrayLength(env, in);
    unsigned char *buf = malloc(len ? len : 1);
    (*env)->GetByteArrayRegion(env, in, 0, len, (jbyte *) buf);
    for (int i = 0; i < len; i++) buf[i] ^= (unsigned char) (0x5a + i);
    jbyteArray out = to_bytes(env, buf, len);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL CALL(l)(JNIEnv *env, jclass c, jbyteArray in) { return mask(env, in); }
JNIEXPORT jbyteArray JNICALL CALL(m)(JNIEnv *env, jclass c, jbyteArray in) { return mask(env, in); }

/* A 16-byte key made from the given bytes. */
JNIEXPORT jbyteArray JNICALL CALL(n)(JNIEnv *env, jclass c, jbyteArray in) {
    unsigned char out[16] = {0};
    int len = in ? (*env)->GetArrayLength(env, in) : 0;
    jbyte *b = in ? (*env)->GetByteArrayElements(env, in, 0) : NULL;
    for (int i = 0; i < len; i++) out[i % 16] = (unsigned char) (out[i % 16] * 33 + (unsigned char) b[i]);
    if (b) (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
    return to_bytes(env, out, 16);
}

JNIEXPORT jboolean JNICALL CALL(o)(JNIEnv *env, jclass c, jint i) { return JNI_FALSE; }
JNIEXPORT jint JNICALL CALL(p)(JNIEnv *env, jclass c, jstring a, jstring b, jint i, jstring d, jstring e) { return 0; }
JNIEXPORT jlong JNICALL CALL(q)(JNIEnv *env, jclass c, jint i, jstring s) { return 0; }
JNIEXPORT jint JNICALL CALL(r)(JNIEnv *env, jclass c, jint i) { return 0; }
JNIEXPORT jintArray JNICALL CALL(s)(JNIEnv *env, jclass c, jstring s) { return (*env)->NewIntArray(env, 0); }
JNIEXPORT jint JNICALL CALL(t)(JNIEnv *env, jclass c, jstring s, jint a, jint b) { return 0; }

/* 1 while a process of the uid runs. */
JNIEXPORT jint JNICALL CALL(u)(JNIEnv *env, jclass c, jint flag, jint uid, jstring key) {
    int pids[64];
    return pids_of(uid, pids) > 0 ? 1 : 0;
}

JNIEXPORT jobject JNICALL CALL(v)(JNIEnv *env, jclass c, jint what, jobject arg) { return NULL; }
JNIEXPORT void JNICALL CALL(w)(JNIEnv *env, jclass c, jstring s) {}
JNIEXPORT jstring JNICALL CALL(x)(JNIEnv *env, jclass c, jbyteArray b, jint len) { return NULL; }
JNIEXPORT jstring JNICALL CALL(y)(JNIEnv *env, jclass c, jstring token) { return NULL; }
JNIEXPORT jint JNICALL CALL(z)(JNIEnv *env, jclass c, jstring token, jstring path) { return -1; }

/* The file logger: 0 opens "<dir>/<name>.log", 2..7 and 6 write a line at that priority,
 * 100..109 switch it on or off and set its limits. */
JNIEXPORT jboolean JNICALL CALL(zl)(JNIEnv *env, jclass c, jint what, jobject a, jobject b) {
    if (what == 0 && a && b) {
        const char *dir = (*env)->GetStringUTFChars(env, (jstring) a, 0);
        const char *name = (*env)->GetStringUTFChars(env, (jstring) b, 0);
        snprintf(g_log_path, sizeof(g_log_path), "%s/%s.log", dir, name);
        (*env)->ReleaseStringUTFChars(env, (jstring) a, dir);
        (*env)->ReleaseStringUTFChars(env, (jstring) b, name);
        g_log_on = 1;
        return JNI_TRUE;
    }
    if (what >= 2 && what <= 7) {
        if (!g_log_on || !g_log_path[0] || !b) return JNI_FALSE;
        FILE *f = fopen(g_log_path, "a");
        if (!f) return JNI_FALSE;
        const char *tag = a ? (*env)->GetStringUTFChars(env, (jstring) a, 0) : NULL;
        const char *msg = (*env)->GetStringUTFChars(env, (jstring) b, 0);
        fprintf(f, "%d %s: %s\n", what, tag ? tag : "", msg);
        fclose(f);
        if (tag) (*env)->ReleaseStringUTFChars(env, (jstring) a, tag);
        (*env)->ReleaseStringUTFChars(env, (jstring) b, msg);
        return JNI_TRUE;
    }
    if (what == 100 || what == 102) g_log_on = 1;
    if (what == 101 || what == 103 || what == 109) g_log_on = 0;
    return JNI_TRUE;
}
