/*
 * Stand-in for the SDP client's C library (libsdpnative), the codec side of
 * com.gardatia.sdp.channel.android.backend.GoBackend and the resolver of
 * com.gardatia.sdp.auth.utils.DnsQuery. The public algorithms are computed for real: SM3 and
 * HMAC-SM3, SM4-CBC with PKCS#7 padding (of a longer key or IV the first 16 bytes are used), and
 * ECDH on the SM2 curve (a key pair is the 32-byte private scalar then the 65-byte uncompressed
 * public point; the shared secret is the 32-byte x of the product). It holds no key: loadString
 * gives a key and an IV drawn at random once per process, in the "key111iv" form the caller
 * splits. addHead puts the frame's length (4 bytes, big endian) before it. The resolver asks
 * the system (getAllByName) or the given DNS servers over UDP (getAllAddressByName); the
 * network handle is not used.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define GB(name) Java_com_gardatia_sdp_channel_android_backend_GoBackend_##name
#define DQ(name) Java_com_gardatia_sdp_auth_utils_DnsQuery_##name

static void random_bytes(uint8_t *out, size_t n) {
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(out, 1, n, f) : 0;
    if (f) fclose(f);
    for (; got < n; got++) out[got] = (uint8_t) rand();
}

static jbyteArray to_java(JNIEnv *env, const uint8_t *data, int len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    return out;
}

static uint8_t *from_java(JNIEnv *env, jbyteArray array, int *len) {
    *len = array ? (*env)->GetArrayLength(env, array) : 0;
    uint8_t *out = malloc(*len + 1);
    if (*len) (*env)->GetByteArrayRegion(env, array, 0, *len, (jbyte *) out);
    return out;
}

/* ---- SM3 ---- */
#define ROTL(x, n) (((x) << ((n) & 31)) | ((x) >> ((32 - ((n) & 31)) & 31)))
#define P0(x) ((x) ^ ROTL((x), 9) ^ ROTL((x), 17))
#define P1(x) ((x) ^ ROTL((x), 15) ^ ROTL((x), 23))

static void sm3_block(uint32_t v[8], const uint8_t *b) {
    uint32_t w[68], w1[64], r[8];
    for (int j = 0; j < 16; j++) w[j] = (uint32_t) b[4 * j] << 24 | b[4 * j + 1] << 16 | b[4 * j + 2] << 8 | b[4 * j + 3];
    for (int j = 16; j < 68; j++)
        w[j] = P1(w[j - 16] ^ w[j - 9] ^ ROTL(w[j - 3], 15)) ^ ROTL(w[j - 13], 7) ^ w[j - 6];
    for (int j = 0; j < 64; j++) w1[j] = w[j] ^ w[j + 4];
    memcpy(r, v, sizeof r);
    for (int j = 0; j < 64; j++) {
        uint32_t t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
        uint32_t ss1 = ROTL(ROTL(r[0], 12) + r[4] + ROTL(t, j), 7), ss2 = ss1 ^ ROTL(r[0], 12);
        uint32_t ff = j < 16 ? r[0] ^ r[1] ^ r[2] : (r[0] & r[1]) | (r[0] & r[2]) | (r[1] & r[2]);
        uint32_t gg = j < 16 ? r[4] ^ r[5] ^ r[6] : (r[4] & r[5]) | (~r[4] & r[6]);
        uint32_t tt1 = ff + r[3] + ss2 + w1[j], tt2 = gg + r[7] + ss1 + w[j];
        r[3] = r[2]; r[2] = ROTL(r[1], 9); r[1] = r[0]; r[0] = tt1;
        r[7] = r[6]; r[6] = ROTL(r[5], 19); r[5] = r[4]; r[4] = P0(tt2);
    }
    for (int i = 0; i < 8; i++) v[i] ^= r[i];
}

/* Hashes the two parts one after the other (the second may be empty). */
static void sm3_two(const uint8_t *a, size_t alen, const uint8_t *b, size_t blen, uint8_t out[32]) {
    uint32_t v[8] = {0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600, 0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};
    size_t total = alen + blen, padded = (total + 9 + 63) / 64 * 64;
    uint8_t *m = calloc(padded, 1);
    memcpy(m, a, alen);
    memcpy(m + alen, b, blen);
    m[total] = 0x80;
    uint64_t bits = (uint64_t) total * 8;
    for (int i = 0; i < 8; i++) m[padded - 1 - i] = (uint8_t) (bits >> (8 * i));
    for (size_t off = 0; off < padded; off += 64) sm3_block(v, m + off);
    free(m);
    for (int i = 0; i < 8; i++) {
        out[4 * i] = v[i] >> 24; out[4 * i + 1] = v[i] >> 16; out[4 * i + 2] = v[i] >> 8; out[4 * i + 3] = v[i];
    }
}

static void hmac_sm3(const uint8_t *key, int klen, const uint8_t *data, int dlen, uint8_t out[32]) {
    uint8_t k[64] = {0}, pad[64], inner[32];
    if (klen > 64) sm3_two(key, klen, NULL, 0, k); else memcpy(k, key, klen);
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x36;
    sm3_two(pad, 64, data, dlen, inner);
    for (int i = 0; i < 64; i++) pad[i] = k[i] ^ 0x5c;
    sm3_two(pad, 64, inner, 32, out);
}

/* ---- SM4 ---- */
static const uint8_t SBOX[256] = {
    0xd6,0x90,0xe9,0xfe,0xcc,0xe1,0x3d,0xb7,0x16,0xb6,0x14,0xc2,0x28,0xfb,0x2c,0x05,
    0x2b,0x67,0x9a,0x76,0x2a,0xbe,0x04,0xc3,0xaa,0x44,0x13,0x26,0x49,0x86,0x06,0x99,
    0x9c,0x42,0x50,0xf4,0x91,0xef,0x98,0x7a,0x33,0x54,0x0b,0x43,0xed,0xcf,0xac,0x62,
    0xe4,0xb3,0x1c,0xa9,0xc9,0x08,0xe8,0x95,0x80,0xdf,0x94,0xfa,0x75,0x8f,0x3f,0xa6,
    0x47,0x07,0xa7,0xfc,0xf3,0x73,0x17,0xba,0x83,0x59,0x3c,0x19,0xe6,0x85,0x4f,0xa8,
    0x68,0x6b,0x81,0xb2,0x71,0x64,0xda,0x8b,0xf8,0xeb,0x0f,0x4b,0x70,0x56,0x9d,0x35,
    0x1e,0x24,0x0e,0x5e,0x63,0x58,0xd1,0xa2,0x25,0x22,0x7c,0x3b,0x01,0x21,0x78,0x87,
    0xd4,0x00,0x46,0x57,0x9f,0xd3,0x27,0x52,0x4c,0x36,0x02,0xe7,0xa0,0xc4,0xc8,0x9e,
    0xea,0xbf,0x8a,0xd2,0x40,0xc7,0x38,0xb5,0xa3,0xf7,0xf2,0xce,0xf9,0x61,0x15,0xa1,
    0xe0,0xae,0x5d,0xa4,0x9b,0x34,0x1a,0x55,0xad,0x93,0x32,0x30,0xf5,0x8c,0xb1,0xe3,
    0x1d,0xf6,0xe2,0x2e,0x82,0x66,0xca,0x60,0xc0,0x29,0x23,0xab,0x0d,0x53,0x4e,0x6f,
    0xd5,0xdb,0x37,0x45,0xde,0xfd,0x8e,0x2f,0x03,0xff,0x6a,0x72,0x6d,0x6c,0x5b,0x51,
    0x8d,0x1b,0xaf,0x92,0xbb,0xdd,0xbc,0x7f,0x11,0xd9,0x5c,0x41,0x1f,0x10,0x5a,0xd8,
    0x0a,0xc1,0x31,0x88,0xa5,0xcd,0x7b,0xbd,0x2d,0x74,0xd0,0x12,0xb8,0xe5,0xb4,0xb0,
    0x89,0x69,0x97,0x4a,0x0c,0x96,0x77,0x7e,0x65,0xb9,0xf1,0x09,0xc5,0x6e,0xc6,0x84,
    0x18,0xf0,0x7d,0xec,0x3a,0xdc,0x4d,0x20,0x79,0xee,0x5f,0x3e,0xd7,0xcb,0x39,0x48};

static uint32_t sm4_tau(uint32_t a) {
    return (uint32_t) SBOX[a >> 24] << 24 | SBOX[(a >> 16) & 255] << 16 | SBOX[(a >> 8) & 255] << 8 | SBOX[a & 255];
}

static void sm4_keys(const uint8_t key[16], uint32_t rk[32]) {
    static const uint32_t FK[4] = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};
    uint32_t k[36];
    for (int i = 0; i < 4; i++) k[i] = ((uint32_t) key[4 * i] << 24 | key[4 * i + 1] << 16 | key[4 * i + 2] << 8 | key[4 * i + 3]) ^ FK[i];
    for (int i = 0; i < 32; i++) {
        uint32_t ck = 0;
        for (int j = 0; j < 4; j++) ck = ck << 8 | (uint8_t) ((4 * i + j) * 7);
        uint32_t t = sm4_tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
        rk[i] = k[i + 4] = k[i] ^ t ^ ROTL(t, 13) ^ ROTL(t, 23);
    }
}

static void sm4_block(const uint32_t rk[32], int decrypt, const uint8_t in[16], uint8_t out[16]) {
    uint32_t x[36];
    for (int i = 0; i < 4; i++) x[i] = (uint32_t) in[4 * i] << 24 | in[4 * i + 1] << 16 | in[4 * i + 2] << 8 | in[4 * i + 3];
    for (int i = 0; i < 32; i++) {
        uint32_t t = sm4_tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ rk[decrypt ? 31 - i : i]);
        x[i + 4] = x[i] ^ t ^ ROTL(t, 2) ^ ROTL(t, 10) ^ ROTL(t, 18) ^ ROTL(t, 24);
    }
    for (int i = 0; i < 4; i++) {
        uint32_t v = x[35 - i];
        out[4 * i] = v >> 24; out[4 * i + 1] = v >> 16; out[4 * i + 2] = v >> 8; out[4 * i + 3] = v;
    }
}

static jbyteArray sm4_cbc(JNIEnv *env, jbyteArray jkey, jbyteArray jiv, jbyteArray jdata, int decrypt) {
    int klen, ivlen, len;
    uint8_t *key = from_java(env, jkey, &klen), *iv = from_java(env, jiv, &ivlen), *data = from_java(env, jdata, &len);
    jbyteArray result = NULL;
    if (klen >= 16 && ivlen >= 16 && (!decrypt || (len > 0 && len % 16 == 0))) {
        uint32_t rk[32];
        sm4_keys(key, rk);
        int outlen = decrypt ? len : (len / 16 + 1) * 16;
        uint8_t *in = calloc(outlen, 1), *out = malloc(outlen), chain[16];
        memcpy(in, data, len);
        if (!decrypt) memset(in + len, outlen - len, outlen - len);
        memcpy(chain, iv, 16);
        for (int off = 0; off < outlen; off += 16) {
            uint8_t block[16];
            if (decrypt) {
                sm4_block(rk, 1, in + off, block);
                for (int i = 0; i < 16; i++) out[off + i] = block[i] ^ chain[i];
                memcpy(chain, in + off, 16);
            } else {
                for (int i = 0; i < 16; i++) block[i] = in[off + i] ^ chain[i];
                sm4_block(rk, 0, block, out + off);
                memcpy(chain, out + off, 16);
            }
        }
        int pad = decrypt ? out[outlen - 1] : 0, ok = !decrypt || (pad >= 1 && pad <= 16);
        for (int i = 0; ok && i < pad; i++) ok = out[outlen - 1 - i] == pad;
        if (ok) result = to_java(env, out, outlen - pad);
        free(in);
        free(out);
    }
    free(key); free(iv); free(data);
    return result;
}

#include "sm2.h"

JNIEXPORT jbyteArray JNICALL GB(wgGenerateKeyPair)(JNIEnv *env, jclass c) {
    uint8_t out[97];
    sm2_key_pair(random_bytes, out);
    return to_java(env, out, 97);
}

JNIEXPORT jbyteArray JNICALL GB(wgECDH)(JNIEnv *env, jclass c, jbyteArray jpriv, jbyteArray jpub) {
    int klen, plen;
    uint8_t *priv = from_java(env, jpriv, &klen), *pub = from_java(env, jpub, &plen), xy[64];
    jbyteArray result = NULL;
    if (klen == 32 && plen == 65 && pub[0] == 4) {
        bn k, x, y;
        bn_in(&k, priv);
        bn_in(&x, pub + 1);
        bn_in(&y, pub + 33);
        if (on_curve(&x, &y) && pt_mul(&k, &x, &y, xy)) result = to_java(env, xy, 32);
    }
    free(priv);
    free(pub);
    return result;
}

JNIEXPORT jbyteArray JNICALL GB(sm4CBCEncrypt)(JNIEnv *env, jclass c, jbyteArray k, jbyteArray iv, jbyteArray d) {
    return sm4_cbc(env, k, iv, d, 0);
}

JNIEXPORT jbyteArray JNICALL GB(sm4CBCDecrypt)(JNIEnv *env, jclass c, jbyteArray k, jbyteArray iv, jbyteArray d) {
    return sm4_cbc(env, k, iv, d, 1);
}

JNIEXPORT jbyteArray JNICALL GB(sm3)(JNIEnv *env, jclass c, jbyteArray jdata) {
    int len;
    uint8_t *data = from_java(env, jdata, &len), out[32];
    sm3_two(data, len, NULL, 0, out);
    free(data);
    return to_java(env, out, 32);
}

JNIEXPORT jbyteArray JNICALL GB(sm3Hmac)(JNIEnv *env, jclass c, jbyteArray jkey, jbyteArray jdata) {
    int klen, len;
    uint8_t *key = from_java(env, jkey, &klen), *data = from_java(env, jdata, &len), out[32];
    hmac_sm3(key, klen, data, len, out);
    free(key);
    free(data);
    return to_java(env, out, 32);
}

static char key_text[36];
static pthread_once_t key_once = PTHREAD_ONCE_INIT;

static void draw_key(void) {
    uint8_t r[32];
    random_bytes(r, 32);
    for (int i = 0; i < 16; i++) key_text[i] = 'a' + r[i] % 16;
    memcpy(key_text + 16, "111", 3);
    for (int i = 0; i < 16; i++) key_text[19 + i] = 'a' + r[16 + i] % 16;
}

JNIEXPORT jstring JNICALL GB(loadString)(JNIEnv *env, jclass c) {
    pthread_once(&key_once, draw_key);
    return (*env)->NewStringUTF(env, key_text);
}

JNIEXPORT jbyteArray JNICALL GB(addHead)(JNIEnv *env, jclass c, jbyteArray frame, jint frameLen, jbyteArray buffer, jint bufferLen) {
    if (bufferLen < frameLen + 4) return NULL;
    uint8_t *out = calloc(bufferLen, 1);
    out[0] = frameLen >> 24; out[1] = frameLen >> 16; out[2] = frameLen >> 8; out[3] = frameLen;
    (*env)->GetByteArrayRegion(env, frame, 0, frameLen, (jbyte *) out + 4);
    jbyteArray result = to_java(env, out, bufferLen);
    free(out);
    return result;
}

/* ---- DNS ---- */
static int dns_question(const char *name, int type, uint8_t *out, int cap) {
    uint8_t id[2];
    random_bytes(id, 2);
    int n = 12;
    memset(out, 0, 12);
    out[0] = id[0]; out[1] = id[1]; out[2] = 1; out[5] = 1;
    for (const char *p = name; *p;) {
        const char *dot = strchr(p, '.');
        int len = dot ? (int) (dot - p) : (int) strlen(p);
        if (len == 0 || len > 63 || n + len + 6 > cap) return -1;
        out[n++] = len;
        memcpy(out + n, p, len);
        n += len;
        p += len + (dot ? 1 : 0);
    }
    out[n++] = 0;
    out[n++] = type >> 8; out[n++] = type; out[n++] = 0; out[n++] = 1;
    return n;
}

JNIEXPORT jbyteArray JNICALL GB(wgCreateDNSMessage)(JNIEnv *env, jclass c, jstring jdomain, jshort type) {
    const char *domain = (*env)->GetStringUTFChars(env, jdomain, NULL);
    uint8_t msg[300];
    int n = dns_question(domain, (uint16_t) type, msg, sizeof msg);
    (*env)->ReleaseStringUTFChars(env, jdomain, domain);
    return n < 0 ? NULL : to_java(env, msg, n);
}

static jobject new_list(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static void list_add(JNIEnv *env, jobject list, const char *text) {
    jclass cls = (*env)->GetObjectClass(env, list);
    jstring s = (*env)->NewStringUTF(env, text);
    if (!(*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, cls, "contains", "(Ljava/lang/Object;)Z"), s))
        (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z"), s);
}

static int skip_name(const uint8_t *m, int len, int i) {
    while (i < len) {
        if (m[i] == 0) return i + 1;
        if ((m[i] & 0xc0) == 0xc0) return i + 2;
        i += m[i] + 1;
    }
    return -1;
}

/* Asks one server for the host's A and AAAA records and adds the addresses to the list. */
static void ask_server(JNIEnv *env, jobject list, const char *server, const char *host) {
    struct sockaddr_storage to;
    socklen_t tolen;
    memset(&to, 0, sizeof to);
    struct sockaddr_in *v4 = (struct sockaddr_in *) &to;
    struct sockaddr_in6 *v6 = (struct sockaddr_in6 *) &to;
    if (inet_pton(AF_INET, server, &v4->sin_addr) == 1) {
        v4->sin_family = AF_INET; v4->sin_port = htons(53); tolen = sizeof *v4;
    } else if (inet_pton(AF_INET6, server, &v6->sin6_addr) == 1) {
        v6->sin6_family = AF_INET6; v6->sin6_port = htons(53); tolen = sizeof *v6;
    } else {
        return;
    }
    int fd = socket(to.ss_family, SOCK_DGRAM, 0);
    if (fd < 0) return;
    struct timeval tv = {2, 0};
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    static const int types[2] = {1, 28};
    for (int t = 0; t < 2; t++) {
        uint8_t q[300], a[1500];
        int qn = dns_question(host, types[t], q, sizeof q);
        if (qn < 0 || sendto(fd, q, qn, 0, (struct sockaddr *) &to, tolen) != qn) continue;
        int n = (int) recv(fd, a, sizeof a, 0);
        if (n < 12 || a[0] != q[0] || a[1] != q[1]) continue;
        int answers = a[6] << 8 | a[7], i = skip_name(a, n, 12);
        if (i < 0) continue;
        i += 4;
        for (int k = 0; k < answers && i > 0 && i < n; k++) {
            i = skip_name(a, n, i);
            if (i < 0 || i + 10 > n) break;
            int type = a[i] << 8 | a[i + 1], rdlen = a[i + 8] << 8 | a[i + 9];
            i += 10;
            if (i + rdlen > n) break;
            char text[INET6_ADDRSTRLEN];
            if ((type == 1 && rdlen == 4 && inet_ntop(AF_INET, a + i, text, sizeof text))
                    || (type == 28 && rdlen == 16 && inet_ntop(AF_INET6, a + i, text, sizeof text)))
                list_add(env, list, text);
            i += rdlen;
        }
    }
    close(fd);
}

JNIEXPORT jobject JNICALL DQ(getAllAddressByName)(JNIEnv *env, jclass c, jobjectArray servers, jstring jhost, jint net) {
    jobject list = new_list(env);
    const char *host = (*env)->GetStringUTFChars(env, jhost, NULL);
    jsize count = servers ? (*env)->GetArrayLength(env, servers) : 0;
    for (jsize i = 0; i < count; i++) {
        jstring js = (*env)->GetObjectArrayElement(env, servers, i);
        if (!js) continue;
        const char *server = (*env)->GetStringUTFChars(env, js, NULL);
        ask_server(env, list, server, host);
        (*env)->ReleaseStringUTFChars(env, js, server);
    }
    (*env)->ReleaseStringUTFChars(env, jhost, host);
    return list;
}

JNIEXPORT jobject JNICALL DQ(getAllByName)(JNIEnv *env, jclass c, jstring jhost, jint net) {
    jobject list = new_list(env);
    const char *host = (*env)->GetStringUTFChars(env, jhost, NULL);
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, NULL, &hints, &res) == 0) {
        for (struct addrinfo *ai = res; ai; ai = ai->ai_next) {
            char text[INET6_ADDRSTRLEN];
            const void *addr = ai->ai_family == AF_INET ? (const void *) &((struct sockaddr_in *) ai->ai_addr)->sin_addr
                    : (const void *) &((struct sockaddr_in6 *) ai->ai_addr)->sin6_addr;
            if (inet_ntop(ai->ai_family, addr, text, sizeof text)) list_add(env, list, text);
        }
        freeaddrinfo(res);
    }
    (*env)->ReleaseStringUTFChars(env, jhost, host);
    return list;
}
