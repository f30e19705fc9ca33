/*
 * Stand-in for the SDP client's tunnel engine (libuu_sdp), the wg* side of
 * com.gardatia.sdp.channel.android.backend.GoBackend. No WireGuard peer is reached and no packet
 * of a TUN descriptor is read: a tunnel is a handle that keeps its config, resource filter and
 * DNS server. In proxy mode (wgTurnOnProxyServer) it runs a plain HTTP proxy on 127.0.0.1 at the
 * "port" of the settings map (any free port when that is taken), which forwards CONNECT and
 * absolute-URL requests straight to their hosts and counts the bytes. wgTunnelConnect opens a
 * TCP connection to "host:port" within the given milliseconds. Resource lookups find the domain
 * or address in the filter the gateway's resource list set (a "*.suffix" entry covers its
 * subdomains); wgDhcp gives each domain an address of 224.0.0.0/16, and wgLookupDomainFromIP
 * answers it back. It holds no key.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define GB(name) Java_com_gardatia_sdp_channel_android_backend_GoBackend_##name
#define MAX_TUNNELS 16
#define POOL 65536

struct tunnel {
    int used, tun_fd, listen_fd, proxy_port;
    char *config, *filter, *dns;
    long long sent, received, handshake_ms;
};

static struct tunnel tunnels[MAX_TUNNELS];
static int current = -1;
static char *pool[POOL];
static int pool_next = 1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static char *dup_string(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(u);
    (*env)->ReleaseStringUTFChars(env, s, u);
    return copy;
}

static void replace(char **field, char *value) {
    free(*field);
    *field = value;
}

static struct tunnel *get(int handle) {
    return handle >= 0 && handle < MAX_TUNNELS && tunnels[handle].used ? &tunnels[handle] : NULL;
}

/* The settings map's value for key as an int (an Integer or a numeric String), else fallback. */
static int map_int(JNIEnv *env, jobject map, const char *key, int fallback) {
    if (!map) return fallback;
    jclass cls = (*env)->GetObjectClass(env, map);
    jobject v = (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, cls, "get", "(Ljava/lang/Object;)Ljava/lang/Object;"),
            (*env)->NewStringUTF(env, key));
    if (!v) return fallback;
    jclass number = (*env)->FindClass(env, "java/lang/Number");
    if ((*env)->IsInstanceOf(env, v, number)) return (*env)->CallIntMethod(env, v, (*env)->GetMethodID(env, number, "intValue", "()I"));
    char *text = dup_string(env, (jstring) (*env)->CallObjectMethod(env, v,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, v), "toString", "()Ljava/lang/String;")));
    int value = *text ? atoi(text) : fallback;
    free(text);
    return value;
}

static int open_tunnel(JNIEnv *env, jstring config, int tun_fd) {
    pthread_mutex_lock(&lock);
    int h = -1;
    for (int i = 0; i < MAX_TUNNELS && h < 0; i++) if (!tunnels[i].used) h = i;
    if (h >= 0) {
        struct tunnel *t = &tunnels[h];
        memset(t, 0, sizeof *t);
        t->used = 1;
        t->tun_fd = tun_fd;
        t->listen_fd = -1;
        t->proxy_port = -1;
        t->config = dup_string(env, config);
        t->filter = strdup("");
        t->dns = strdup("");
        t->handshake_ms = now_ms();
        current = h;
    }
    pthread_mutex_unlock(&lock);
    return h;
}

/* ---- connections ---- */
static int connect_host(const char *host, int port, int timeout_ms) {
    char service[8];
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &res) != 0) return -1;
    int fd = -1;
    for (struct addrinfo *ai = res; ai && fd < 0; ai = ai->ai_next) {
        fd = socket(ai->ai_family, SOCK_STREAM, 0);
        if (fd < 0) continue;
        int flags = fcntl(fd, F_GETFL);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        int rc = connect(fd, ai->ai_addr, ai->ai_addrlen), err = 0;
        socklen_t len = sizeof err;
        struct pollfd p = {fd, POLLOUT, 0};
        if (rc != 0 && (errno != EINPROGRESS || poll(&p, 1, timeout_ms) != 1
                || getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) != 0 || err != 0)) {
            close(fd);
            fd = -1;
            continue;
        }
        fcntl(fd, F_SETFL, flags);
    }
    freeaddrinfo(res);
    return fd;
}

/* Splits "host:port", "[v6]:port" or "host" (default port) in place. */
static int split_host(char *text, char **host, int fallback) {
    char *colon = strrchr(text, ':');
    *host = text;
    if (text[0] == '[') {
        char *end = strchr(text, ']');
        if (!end) return -1;
        *end = 0;
        *host = text + 1;
        return end[1] == ':' ? atoi(end + 2) : fallback;
    }
    if (colon && strchr(text, ':') == colon) {
        *colon = 0;
        return atoi(colon + 1);
    }
    return fallback;
}

/* ---- proxy ---- */
struct client { int fd; struct tunnel *t; };

static void relay(int a, int b, struct tunnel *t) {
    char buf[16384];
    struct pollfd p[2] = {{a, POLLIN, 0}, {b, POLLIN, 0}};
    while (poll(p, 2, 60000) > 0) {
        int from = p[0].revents ? 0 : 1;
        ssize_t n = read(p[from].fd, buf, sizeof buf);
        if (n <= 0 || write(p[1 - from].fd, buf, n) != n) break;
        __sync_fetch_and_add(from == 0 ? &t->sent : &t->received, (long long) n);
    }
}

static void *serve_client(void *arg) {
    struct client c = *(struct client *) arg;
    free(arg);
    char head[8192];
    int n = 0, upstream = -1;
    char *end = NULL;
    while (n < (int) sizeof head - 1 && !end) {
        ssize_t r = read(c.fd, head + n, sizeof head - 1 - n);
        if (r <= 0) break;
        n += r;
        head[n] = 0;
        end = strstr(head, "\r\n\r\n");
    }
    char method[16], target[2048], version[16];
    if (end && sscanf(head, "%15s %2047s %15s", method, target, version) == 3) {
        char *host;
        if (strcmp(method, "CONNECT") == 0) {
            int port = split_host(target, &host, 443);
            upstream = port > 0 ? connect_host(host, port, 10000) : -1;
            const char *reply = upstream >= 0 ? "HTTP/1.1 200 Connection established\r\n\r\n" : "HTTP/1.1 502 Bad Gateway\r\n\r\n";
            if (write(c.fd, reply, strlen(reply)) > 0 && upstream >= 0) {
                int rest = n - (int) (end + 4 - head);
                if (rest > 0 && write(upstream, end + 4, rest) == rest) __sync_fetch_and_add(&c.t->sent, (long long) rest);
            }
        } else if (strncmp(target, "http://", 7) == 0) {
            char *authority = target + 7, *path = strchr(authority, '/');
            char rest_path[2048] = "/";
            if (path) { snprintf(rest_path, sizeof rest_path, "%s", path); *path = 0; }
            int port = split_host(authority, &host, 80);
            upstream = port > 0 ? connect_host(host, port, 10000) : -1;
            if (upstream >= 0) {
                char line[2200];
                int len = snprintf(line, sizeof line, "%s %s %s", method, rest_path, version);
                char *after = strstr(head, "\r\n");
                if (write(upstream, line, len) != len || write(upstream, after, n - (after - head)) != n - (after - head)) {
                    close(upstream);
                    upstream = -1;
                } else {
                    __sync_fetch_and_add(&c.t->sent, (long long) n);
                }
            }
            if (upstream < 0) {
                const char *reply = "HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n";
                if (write(c.fd, reply, strlen(reply)) < 0) upstream = -1;
            }
        }
    }
    if (upstream >= 0) {
        relay(c.fd, upstream, c.t);
        close(upstream);
    }
    close(c.fd);
    return NULL;
}

static void *accept_loop(void *arg) {
    struct tunnel *t = arg;
    int listen_fd = t->listen_fd;
    for (;;) {
        int fd = accept(listen_fd, NULL, NULL);
        if (fd < 0) {
            if (errno == EINTR) continue;
            break;
        }
        struct client *c = malloc(sizeof *c);
        c->fd = fd;
        c->t = t;
        pthread_t thread;
        if (pthread_create(&thread, NULL, serve_client, c) == 0) pthread_detach(thread); else { close(fd); free(c); }
    }
    return NULL;
}

static int start_proxy(struct tunnel *t, int port) {
    int fd = socket(AF_INET, SOCK_STREAM, 0), one = 1;
    struct sockaddr_in addr;
    socklen_t len = sizeof addr;
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    addr.sin_port = htons(port > 0 && port < 65536 ? port : 0);
    if (bind(fd, (struct sockaddr *) &addr, sizeof addr) != 0) {
        addr.sin_port = 0;
        if (bind(fd, (struct sockaddr *) &addr, sizeof addr) != 0) { close(fd); return -1; }
    }
    if (listen(fd, 64) != 0 || getsockname(fd, (struct sockaddr *) &addr, &len) != 0) { close(fd); return -1; }
    t->listen_fd = fd;
    t->proxy_port = ntohs(addr.sin_port);
    pthread_t thread;
    if (pthread_create(&thread, NULL, accept_loop, t) != 0) { close(fd); t->listen_fd = -1; return -1; }
    pthread_detach(thread);
    return t->proxy_port;
}

/* ---- resource filter ---- */
static int host_char(char c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_' || c == '*';
}

static int appears(const char *text, const char *word) {
    size_t len = strlen(word);
    if (!len) return 0;
    for (const char *p = strstr(text, word); p; p = strstr(p + 1, word))
        if ((p == text || !host_char(p[-1])) && !host_char(p[len])) return 1;
    return 0;
}

/* True when host, or a "*.suffix" entry covering it, is in the filter. */
static int in_filter(int handle, const char *host) {
    pthread_mutex_lock(&lock);
    struct tunnel *t = get(handle);
    int found = t && appears(t->filter, host);
    for (const char *dot = strchr(host, '.'); t && !found && dot; dot = strchr(dot + 1, '.')) {
        char wildcard[300];
        snprintf(wildcard, sizeof wildcard, "*%s", dot);
        found = appears(t->filter, wildcard);
    }
    pthread_mutex_unlock(&lock);
    return found;
}

static jboolean lookup(JNIEnv *env, int handle, jstring jhost) {
    char *host = dup_string(env, jhost);
    int found = in_filter(handle, host);
    free(host);
    return found ? JNI_TRUE : JNI_FALSE;
}

static int ip_text(JNIEnv *env, jbyteArray ip, char *text, size_t cap) {
    jsize len = ip ? (*env)->GetArrayLength(env, ip) : 0;
    unsigned char b[16];
    if (len != 4 && len != 16) return 0;
    (*env)->GetByteArrayRegion(env, ip, 0, len, (jbyte *) b);
    return inet_ntop(len == 4 ? AF_INET : AF_INET6, b, text, cap) != NULL;
}

/* ---- JNI ---- */
JNIEXPORT jstring JNICALL GB(wgVersion)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "stand-in"); }

JNIEXPORT jint JNICALL GB(wgTurnOn)(JNIEnv *env, jclass c, jstring name, jint fd, jstring settings, jobject map) {
    return open_tunnel(env, settings, fd);
}

JNIEXPORT jint JNICALL GB(wgTurnOnProxyServer)(JNIEnv *env, jclass c, jstring name, jstring config, jobject map) {
    int port = map_int(env, map, "port", 0), h = open_tunnel(env, config, -1);
    if (h >= 0 && start_proxy(&tunnels[h], port) < 0) {
        tunnels[h].used = 0;
        return -1;
    }
    return h;
}

JNIEXPORT jint JNICALL GB(wgTurnOnSlave)(JNIEnv *env, jclass c, jstring name, jstring config, jobject map) {
    int port = map_int(env, map, "port", -1), h = open_tunnel(env, config, -1);
    if (h >= 0) tunnels[h].proxy_port = port;
    return h;
}

JNIEXPORT void JNICALL GB(wgTurnOff)(JNIEnv *env, jclass c, jint h) {
    pthread_mutex_lock(&lock);
    struct tunnel *t = get(h);
    if (t) {
        if (t->listen_fd >= 0) { shutdown(t->listen_fd, SHUT_RDWR); close(t->listen_fd); }
        if (t->tun_fd >= 0) close(t->tun_fd);
        replace(&t->config, NULL);
        replace(&t->filter, NULL);
        replace(&t->dns, NULL);
        t->used = 0;
        if (current == h) current = -1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL GB(wgGetProxyPort)(JNIEnv *env, jclass c, jint h) {
    struct tunnel *t = get(h);
    return t ? t->proxy_port : -1;
}

JNIEXPORT jint JNICALL GB(wgGetProxyServerPort)(JNIEnv *env, jclass c) {
    struct tunnel *t = get(current);
    return t && t->listen_fd >= 0 ? t->proxy_port : -1;
}

JNIEXPORT jboolean JNICALL GB(wgTunnelConnect)(JNIEnv *env, jclass c, jint h, jstring address, jint timeout_ms) {
    char *text = dup_string(env, address), *host;
    int port = split_host(text, &host, -1), fd = port > 0 && get(h) ? connect_host(host, port, timeout_ms) : -1;
    free(text);
    if (fd < 0) return JNI_FALSE;
    close(fd);
    tunnels[h].handshake_ms = now_ms();
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL GB(wgGetTunnelState)(JNIEnv *env, jclass c, jint h) {
    return (*env)->NewStringUTF(env, get(h) ? "[{\"state\":1}]" : "[{\"state\":0}]");
}

JNIEXPORT jstring JNICALL GB(wgGetSSLTunnelState)(JNIEnv *env, jclass c, jint h) {
    return GB(wgGetTunnelState)(env, c, h);
}

JNIEXPORT jstring JNICALL GB(wgGetConfig)(JNIEnv *env, jclass c, jint h) {
    pthread_mutex_lock(&lock);
    struct tunnel *t = get(h);
    jstring s = (*env)->NewStringUTF(env, t ? t->config : "");
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jstring JNICALL GB(wgGetLastHandshakeTime)(JNIEnv *env, jclass c, jint h) {
    char text[64] = "[]";
    struct tunnel *t = get(h);
    if (t) snprintf(text, sizeof text, "[{\"timestamp\":%lld}]", t->handshake_ms);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jlong JNICALL GB(wgGetSendBytes)(JNIEnv *env, jclass c, jint h) { return get(h) ? tunnels[h].sent : -1; }

JNIEXPORT jlong JNICALL GB(wgGetReceiveBytes)(JNIEnv *env, jclass c, jint h) { return get(h) ? tunnels[h].received : -1; }

/* 1 while the tunnel is up (2 would mean it stopped receiving), 0 for no tunnel. */
JNIEXPORT jint JNICALL GB(wgGetReceiveStatus)(JNIEnv *env, jclass c, jint h) { return get(h) ? 1 : 0; }

JNIEXPORT void JNICALL GB(wgBumpSockets)(JNIEnv *env, jclass c, jint h) {}

JNIEXPORT jboolean JNICALL GB(wgBumpSocketsSync)(JNIEnv *env, jclass c, jint h) { return get(h) ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT void JNICALL GB(wgCloseSocket)(JNIEnv *env, jclass c, jint socket) {}

/* The stand-in opens no sockets of its own for the VPN service to protect. */
JNIEXPORT jint JNICALL GB(wgGetSocketV4)(JNIEnv *env, jclass c, jint h) { return -1; }
JNIEXPORT jint JNICALL GB(wgGetSocketV6)(JNIEnv *env, jclass c, jint h) { return -1; }
JNIEXPORT jint JNICALL GB(wgGetDNSSocketV4)(JNIEnv *env, jclass c, jint h) { return -1; }
JNIEXPORT jint JNICALL GB(wgGetDNSSocketV6)(JNIEnv *env, jclass c, jint h) { return -1; }

JNIEXPORT jint JNICALL GB(wgSetFilter)(JNIEnv *env, jclass c, jint h, jstring filter) {
    pthread_mutex_lock(&lock);
    struct tunnel *t = get(h);
    if (t) replace(&t->filter, dup_string(env, filter));
    pthread_mutex_unlock(&lock);
    return t ? 0 : -1;
}

JNIEXPORT jint JNICALL GB(wgSetAppFilter)(JNIEnv *env, jclass c, jint h, jstring filter) { return get(h) ? 0 : -1; }

JNIEXPORT void JNICALL GB(wgSetDNSServer)(JNIEnv *env, jclass c, jint h, jstring server) {
    pthread_mutex_lock(&lock);
    struct tunnel *t = get(h);
    if (t) replace(&t->dns, dup_string(env, server));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL GB(wgDhcp)(JNIEnv *env, jclass c, jstring jname) {
    char *name = dup_string(env, jname);
    int index = 0;
    pthread_mutex_lock(&lock);
    for (int i = 1; i < pool_next && !index; i++) if (strcmp(pool[i], name) == 0) index = i;
    if (!index && *name && pool_next < POOL - 1) { index = pool_next++; pool[index] = name; name = NULL; }
    pthread_mutex_unlock(&lock);
    free(name);
    return index ? (jint) (0xe0000000u | (unsigned) index) : 0;
}

JNIEXPORT jstring JNICALL GB(wgLookupDomainFromIP)(JNIEnv *env, jclass c, jbyteArray ip) {
    unsigned char b[4] = {0};
    if (ip && (*env)->GetArrayLength(env, ip) == 4) (*env)->GetByteArrayRegion(env, ip, 0, 4, (jbyte *) b);
    int index = b[0] == 224 && b[1] == 0 ? b[2] << 8 | b[3] : 0;
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, index > 0 && index < pool_next ? pool[index] : "");
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jboolean JNICALL GB(wgLookupDomain)(JNIEnv *env, jclass c, jint h, jstring d) { return lookup(env, h, d); }
JNIEXPORT jboolean JNICALL GB(wgLookupDomainLite)(JNIEnv *env, jclass c, jint h, jstring d) { return lookup(env, h, d); }
JNIEXPORT jboolean JNICALL GB(wgLookupResourceLite)(JNIEnv *env, jclass c, jint h, jstring d) { return lookup(env, h, d); }
JNIEXPORT jboolean JNICALL GB(wgLookupProxyDomain)(JNIEnv *env, jclass c, jstring d) { return lookup(env, current, d); }

JNIEXPORT jint JNICALL GB(wgLookupResourceExact)(JNIEnv *env, jclass c, jint h, jstring address, jbyte type, jint port) {
    return lookup(env, h, address) ? 1 : 0;
}

JNIEXPORT jboolean JNICALL GB(wgLookupResource)(JNIEnv *env, jclass c, jbyteArray ip) {
    char text[64];
    return ip_text(env, ip, text, sizeof text) && in_filter(current, text) ? JNI_TRUE : JNI_FALSE;
}

/* Switches with no effect here: there is no packet path to log or filter. */
JNIEXPORT void JNICALL GB(wgSetSkipICMP)(JNIEnv *env, jclass c, jint h, jboolean flag) {}
JNIEXPORT void JNICALL GB(wgSetAndroid28Enable)(JNIEnv *env, jclass c, jboolean flag) {}
JNIEXPORT void JNICALL GB(wgSetSlave)(JNIEnv *env, jclass c, jboolean flag) {}
JNIEXPORT void JNICALL GB(wgSetHookLogEnable)(JNIEnv *env, jclass c, jboolean flag) {}
JNIEXPORT void JNICALL GB(wgSetDNSLogEnable)(JNIEnv *env, jclass c, jint h, jboolean flag) {}
JNIEXPORT void JNICALL GB(wgSetPacketLogEnable)(JNIEnv *env, jclass c, jint h, jboolean flag) {}
