/*
 * The SM2 curve (sm2p256v1) for the C stand-ins that need it (sdpnative, uudes): field and point
 * arithmetic, no key.
 */
#include <stddef.h>
#include <stdint.h>

/* ---- SM2 curve arithmetic: 256-bit numbers as eight 32-bit limbs, least significant first ---- */
typedef struct { uint32_t v[8]; } bn;
typedef struct { bn x, y, z; } point;   /* Jacobian; z == 0 is the point at infinity */

static const bn P = {{0xffffffff, 0xffffffff, 0x00000000, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xfffffffe}};
static const bn N = {{0x39d54123, 0x53bbf409, 0x21c6052b, 0x7203df6b, 0xffffffff, 0xffffffff, 0xffffffff, 0xfffffffe}};
static const bn B = {{0x4d940e93, 0xddbcbd41, 0x15ab8f92, 0xf39789f5, 0xcf6509a7, 0x4d5a9e4b, 0x9d9f5e34, 0x28e9fa9e}};
static const bn GX = {{0x334c74c7, 0x715a4589, 0xf2660be1, 0x8fe30bbf, 0x6a39c994, 0x5f990446, 0x1f198119, 0x32c4ae2c}};
static const bn GY = {{0x2139f0a0, 0x02df32e5, 0xc62a4740, 0xd0a9877c, 0x6b692153, 0x59bdcee3, 0xf4f6779c, 0xbc3736a2}};

static int bn_cmp(const bn *a, const bn *b) {
    for (int i = 7; i >= 0; i--) if (a->v[i] != b->v[i]) return a->v[i] > b->v[i] ? 1 : -1;
    return 0;
}

static int bn_zero(const bn *a) {
    for (int i = 0; i < 8; i++) if (a->v[i]) return 0;
    return 1;
}

static void bn_in(bn *r, const uint8_t *b) {
    for (int i = 0; i < 8; i++) r->v[7 - i] = (uint32_t) b[4 * i] << 24 | b[4 * i + 1] << 16 | b[4 * i + 2] << 8 | b[4 * i + 3];
}

static void bn_out(const bn *a, uint8_t *b) {
    for (int i = 0; i < 8; i++) {
        uint32_t v = a->v[7 - i];
        b[4 * i] = v >> 24; b[4 * i + 1] = v >> 16; b[4 * i + 2] = v >> 8; b[4 * i + 3] = v;
    }
}

static void f_add(bn *r, const bn *a, const bn *b) {
    uint64_t c = 0;
    bn t;
    for (int i = 0; i < 8; i++) { c += (uint64_t) a->v[i] + b->v[i]; t.v[i] = (uint32_t) c; c >>= 32; }
    if (c || bn_cmp(&t, &P) >= 0) {
        int64_t d = 0;
        for (int i = 0; i < 8; i++) { d += (int64_t) t.v[i] - P.v[i]; t.v[i] = (uint32_t) d; d >>= 32; }
    }
    *r = t;
}

static void f_sub(bn *r, const bn *a, const bn *b) {
    int64_t d = 0;
    bn t;
    for (int i = 0; i < 8; i++) { d += (int64_t) a->v[i] - b->v[i]; t.v[i] = (uint32_t) d; d >>= 32; }
    if (d) {
        uint64_t c = 0;
        for (int i = 0; i < 8; i++) { c += (uint64_t) t.v[i] + P.v[i]; t.v[i] = (uint32_t) c; c >>= 32; }
    }
    *r = t;
}

static void f_mul(bn *r, const bn *a, const bn *b) {
    bn t = {{0}};
    for (int i = 255; i >= 0; i--) {
        f_add(&t, &t, &t);
        if (b->v[i / 32] >> (i % 32) & 1) f_add(&t, &t, a);
    }
    *r = t;
}

static void f_inv(bn *r, const bn *a) {
    bn e = P, t = {{1}};
    e.v[0] -= 2;
    for (int i = 255; i >= 0; i--) {
        f_mul(&t, &t, &t);
        if (e.v[i / 32] >> (i % 32) & 1) f_mul(&t, &t, a);
    }
    *r = t;
}

static void pt_double(point *r, const point *p) {
    if (bn_zero(&p->z)) { *r = *p; return; }
    bn delta, gamma, beta, alpha, t1, t2, x3, y3, z3;
    f_mul(&delta, &p->z, &p->z);
    f_mul(&gamma, &p->y, &p->y);
    f_mul(&beta, &p->x, &gamma);
    f_sub(&t1, &p->x, &delta);
    f_add(&t2, &p->x, &delta);
    f_mul(&alpha, &t1, &t2);
    f_add(&t1, &alpha, &alpha);
    f_add(&alpha, &alpha, &t1);
    f_mul(&x3, &alpha, &alpha);
    f_add(&t1, &beta, &beta);
    f_add(&t1, &t1, &t1);
    f_add(&t2, &t1, &t1);
    f_sub(&x3, &x3, &t2);
    f_add(&z3, &p->y, &p->z);
    f_mul(&z3, &z3, &z3);
    f_sub(&z3, &z3, &gamma);
    f_sub(&z3, &z3, &delta);
    f_sub(&t1, &t1, &x3);
    f_mul(&y3, &alpha, &t1);
    f_mul(&t2, &gamma, &gamma);
    f_add(&t2, &t2, &t2);
    f_add(&t2, &t2, &t2);
    f_add(&t2, &t2, &t2);
    f_sub(&y3, &y3, &t2);
    r->x = x3; r->y = y3; r->z = z3;
}

static void pt_add(point *r, const point *p, const point *q) {
    if (bn_zero(&p->z)) { *r = *q; return; }
    if (bn_zero(&q->z)) { *r = *p; return; }
    bn z1z1, z2z2, u1, u2, s1, s2, h, rr, hh, hhh, v, t;
    f_mul(&z1z1, &p->z, &p->z);
    f_mul(&z2z2, &q->z, &q->z);
    f_mul(&u1, &p->x, &z2z2);
    f_mul(&u2, &q->x, &z1z1);
    f_mul(&s1, &p->y, &q->z); f_mul(&s1, &s1, &z2z2);
    f_mul(&s2, &q->y, &p->z); f_mul(&s2, &s2, &z1z1);
    f_sub(&h, &u2, &u1);
    f_sub(&rr, &s2, &s1);
    if (bn_zero(&h)) {
        if (bn_zero(&rr)) pt_double(r, p); else memset(r, 0, sizeof *r);
        return;
    }
    point o;
    f_mul(&hh, &h, &h);
    f_mul(&hhh, &h, &hh);
    f_mul(&v, &u1, &hh);
    f_mul(&o.x, &rr, &rr);
    f_sub(&o.x, &o.x, &hhh);
    f_add(&t, &v, &v);
    f_sub(&o.x, &o.x, &t);
    f_sub(&t, &v, &o.x);
    f_mul(&o.y, &rr, &t);
    f_mul(&t, &s1, &hhh);
    f_sub(&o.y, &o.y, &t);
    f_mul(&o.z, &p->z, &q->z);
    f_mul(&o.z, &o.z, &h);
    *r = o;
}

/* Writes k*(x,y) as 64 bytes x || y; returns 0 for the point at infinity. */
static int pt_mul(const bn *k, const bn *x, const bn *y, uint8_t out[64]) {
    point acc = {{{0}}, {{0}}, {{0}}}, base = {*x, *y, {{1}}};
    for (int i = 255; i >= 0; i--) {
        pt_double(&acc, &acc);
        if (k->v[i / 32] >> (i % 32) & 1) pt_add(&acc, &acc, &base);
    }
    if (bn_zero(&acc.z)) return 0;
    bn zi, zi2, ax, ay;
    f_inv(&zi, &acc.z);
    f_mul(&zi2, &zi, &zi);
    f_mul(&ax, &acc.x, &zi2);
    f_mul(&zi2, &zi2, &zi);
    f_mul(&ay, &acc.y, &zi2);
    bn_out(&ax, out);
    bn_out(&ay, out + 32);
    return 1;
}

/* True when (x, y) lies on y^2 = x^3 - 3x + b. */
static int on_curve(const bn *x, const bn *y) {
    bn l, r, t;
    if (bn_cmp(x, &P) >= 0 || bn_cmp(y, &P) >= 0) return 0;
    f_mul(&l, y, y);
    f_mul(&r, x, x);
    f_mul(&r, &r, x);
    f_add(&t, x, x);
    f_add(&t, &t, x);
    f_sub(&r, &r, &t);
    f_add(&r, &r, &B);
    return bn_cmp(&l, &r) == 0;
}

/* Draws a key pair with the given random source: the 32-byte private scalar, then the 65-byte
 * uncompressed public point. */
static void sm2_key_pair(void (*random_bytes)(uint8_t *, size_t), uint8_t out[97]) {
    bn k;
    do {
        random_bytes(out, 32);
        bn_in(&k, out);
    } while (bn_zero(&k) || bn_cmp(&k, &N) >= 0);
    out[32] = 4;
    pt_mul(&k, &GX, &GY, out + 33);
}
