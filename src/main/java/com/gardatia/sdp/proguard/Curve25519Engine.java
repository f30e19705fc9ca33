/*
 * Computes Curve25519 scalar multiplication on u-coordinates with a Montgomery ladder in plain
 * integer arithmetic, each field element being ten 26-bit limbs. scalarMult builds a fresh engine
 * and decodes the point's 32 little-endian bytes into keyLimbs, or uses 9 when there is no point.
 * It then seeds the ladder registers, runs ladder over the clamped scalar, multiplies x1 by
 * pow2523 of z2 and encodes x1 into 32 output bytes. The arithmetic helpers share tmp0,
 * wideProduct and carryLimbs as scratch, so an instance serves one computation on one thread at a
 * time, and clear wipes it afterwards.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.Arrays;

public final class Curve25519Engine {
    static {
        Covode.recordClassIndex(192044);
    }
    /**
     * Elements are stored least significant limb first, ten limbs of 26 bits with limb 9 holding
     * 21 bits when reduced, 255 bits in all. keyLimbs holds the input u-coordinate that ladder
     * multiplies into z3.
     */
    public final int[] keyLimbs = new int[10];
    public final int[] x1 = new int[10];
    public final int[] x2 = new int[10];
    public final int[] z2 = new int[10];
    public final int[] z3 = new int[10];
    public final int[] tmp0 = new int[10];
    public final int[] tmp1 = new int[10];
    public final int[] tmp2 = new int[10];
    public final int[] tmp3 = new int[10];
    public final int[] tmp4 = new int[10];
    public final int[] tmp5 = new int[10];
    public final int[] tmp6 = new int[10];
    public final int[] tmp7 = new int[10];
    public final int[] tmp8 = new int[10];
    /**
     * Holds the 19 column sums of a 10×10 limb product. mul never writes index 19, so it keeps its
     * initial zero when the carry loop reads it.
     */
    public final long[] wideProduct = new long[20];
    /**
     * Carried-limb scratch: 20 limbs from mul and 11 from mulA24. reduce also overwrites it.
     */
    public final int[] carryLimbs = new int[20];

    /**
     * Zeroes every working array, so no limb derived from the scalar or the point stays in the
     * engine after scalarMult.
     */
    public final void clear() {
        Arrays.fill(this.keyLimbs, 0);
        Arrays.fill(this.x1, 0);
        Arrays.fill(this.x2, 0);
        Arrays.fill(this.z2, 0);
        Arrays.fill(this.z3, 0);
        Arrays.fill(this.tmp0, 0);
        Arrays.fill(this.tmp1, 0);
        Arrays.fill(this.tmp2, 0);
        Arrays.fill(this.tmp3, 0);
        Arrays.fill(this.tmp4, 0);
        Arrays.fill(this.tmp5, 0);
        Arrays.fill(this.tmp6, 0);
        Arrays.fill(this.tmp7, 0);
        Arrays.fill(this.tmp8, 0);
        Arrays.fill(this.wideProduct, 0L);
        Arrays.fill(this.carryLimbs, 0);
    }

    /**
     * Runs 255 ladder steps over scalar bits 254 down to 0: 7 from byte 31, 8 from each of bytes
     * 30 to 1, and 8 from byte 0. Starting at bit 6 with bit 6 forced on, and masking byte 0 with
     * 248, applies the usual X25519 clamping: bit 255 is ignored, bit 254 is set and bits 0 to 2
     * are cleared. key is read but not modified.
     */
    public final void ladder(byte[] key) {
        int bit = 6;
        int byteIndex = 31;
        int current = key[31] | 64;
        int swap = 0;
        while (true) {
            // swap holds the previous bit, so the pairs are exchanged only when the current bit
            // differs from the last one. This keeps the register order right without swapping back
            // after every step.
            int keyBit = (current >> bit) & 1;
            swap ^= keyBit;
            cswap(swap, this.x1, this.x2);
            cswap(swap, this.z2, this.z3);
            swap = keyBit;
            // One combined doubling and differential addition. tmp5 and tmp6 are the squared sum
            // and difference of x1 and z2, tmp4 is their difference, and tmp7 and tmp8 are the
            // cross products with x2 and z3.
            add(this.tmp0, this.x1, this.z2);
            square(this.tmp5, this.tmp0);
            sub(this.tmp1, this.x1, this.z2);
            square(this.tmp6, this.tmp1);
            sub(this.tmp4, this.tmp5, this.tmp6);
            add(this.tmp2, this.x2, this.z3);
            sub(this.tmp3, this.x2, this.z3);
            mul(this.tmp7, this.tmp3, this.tmp0);
            mul(this.tmp8, this.tmp2, this.tmp1);
            add(this.x2, this.tmp7, this.tmp8);
            square(this.x2, this.x2);
            sub(this.z3, this.tmp7, this.tmp8);
            square(this.z3, this.z3);
            // The difference point of this addition is the input u-coordinate, so keyLimbs must be
            // loaded before ladder runs.
            mul(this.z3, this.z3, this.keyLimbs);
            mul(this.x1, this.tmp5, this.tmp6);
            // z2 becomes tmp4·(121665·tmp4 + tmp5).
            mulA24(this.z2, this.tmp4);
            add(this.z2, this.z2, this.tmp5);
            mul(this.z2, this.z2, this.tmp4);
            if (bit > 0) {
                bit--;
            } else if (byteIndex == 0) {
                // After bit 0 of byte 0, the pending swap is undone, so x1 and z2 hold the result.
                cswap(swap, this.x1, this.x2);
                cswap(swap, this.z2, this.z3);
                return;
            } else {
                if (byteIndex == 1) {
                    byteIndex--;
                    // Byte 0 is read with its low three bits cleared.
                    current = key[byteIndex] & 248;
                } else {
                    byteIndex--;
                    current = key[byteIndex];
                }
                bit = 7;
            }
        }
    }

    /**
     * Does the final reduction into [0, p) for p = 2^255 − 19 on input below 2p. Adding 19 sets
     * bit 255 (bit 21 of limb 9) exactly when in ≥ p, and in + 19 with that bit removed equals in
     * − p. The masks then pick that value or the unchanged input without a branch. Example: in = p
     * gives 2^255, the bit is set, and the result is 0.
     */
    public final void reduce(int[] in) {
        int sum;
        int carry = 19;
        for (int index = 0; index < 10; index++) {
            sum = in[index] + carry;
            this.carryLimbs[index] = 67108863 & sum;
            carry = sum >> 26;
        }
        int[] limbs = this.carryLimbs;
        int mask = -((limbs[9] >> 21) & 1);
        int inverseMask = (~mask) & -1;
        limbs[9] = limbs[9] & ((1 << 21) - 1);
        for (int index = 0; index < 10; index++) {
            in[index] = (limbs[index] & mask) | (in[index] & inverseMask);
        }
    }

    /**
     * Multiplies by 121665, the ladder constant (A − 2)/4 for A = 486662. Each product is below
     * 2^43, so a long carry suffices. The overflow goes into an eleventh limb, which reduceCarry
     * folds back with n = 1.
     */
    public final void mulA24(int[] out, int[] in) {
        long carry = 0;
        for (int i = 0; i < 10; i++) {
            carry += ((long) in[i]) * 121665;
            this.carryLimbs[i] = ((int) carry) & 67108863;
            carry >>= 26;
        }
        this.carryLimbs[10] = ((int) carry) & 67108863;
        reduceCarry(out, this.carryLimbs, 1);
    }

    /**
     * Raises in to a fixed power through a chain of squarings and multiplications. tmp0
     * accumulates repeated squarings and out collects products. Because tmp0 is overwritten,
     * neither in nor out may be tmp0.
     */
    public final void invert(int[] out, int[] in) {
        int i;
        square(this.tmp0, in);
        for (i = 0; i < 9; i++) {
            square(this.tmp0, this.tmp0);
        }
        mul(out, this.tmp0, in);
        for (i = 0; i < 23; i++) {
            for (int step = 0; step < 10; step++) {
                square(this.tmp0, this.tmp0);
            }
            mul(out, out, this.tmp0);
        }
        square(this.tmp0, out);
        mul(out, out, this.tmp0);
        for (i = 0; i < 8; i++) {
            square(this.tmp0, this.tmp0);
            mul(out, out, this.tmp0);
        }
    }

    /**
     * Extends the invert chain with a few more squarings and multiplications by in. scalarMult
     * writes the result into z3, which is free once ladder returns.
     */
    public final void pow2523(int[] out, int[] in) {
        invert(out, in);
        square(out, out);
        square(out, out);
        mul(out, out, in);
        square(out, out);
        square(out, out);
        mul(out, out, in);
        square(out, out);
        mul(out, out, in);
    }

    public final void square(int[] out, int[] in) {
        mul(out, in, in);
    }

    /**
     * Computes x − y mod p without branches. The first pass subtracts limb by limb with borrow,
     * wrapping by 2^260 when x < y. That final borrow then takes 19 from limb 0, and masking limb
     * 9 to 21 bits drops the wrap, leaving x − y + p. Example: x = 0, y = 1 gives every limb 2^26
     * − 1, then limb 0 becomes 2^26 − 20, which is 2^255 − 20 = p − 1.
     */
    public static void sub(int[] out, int[] x1, int[] y) {
        int diff = 0;
        for (int index = 0; index < 10; index++) {
            // (diff >> 26) & 1 is 1 exactly when the previous limb went negative, because the
            // arithmetic shift keeps the sign.
            diff = (x1[index] - y[index]) - ((diff >> 26) & 1);
            out[index] = diff & 67108863;
        }
        int borrow = out[0] - ((-((diff >> 26) & 1)) & 19);
        out[0] = borrow & 67108863;
        for (int index = 1; index < 10; index++) {
            borrow = out[index] - ((borrow >> 26) & 1);
            out[index] = borrow & 67108863;
        }
        out[9] = out[9] & ((1 << 21) - 1);
    }

    /**
     * Folds a value wider than 255 bits into ten limbs using 2^255 ≡ 19 (mod p). n is the count of
     * limbs above limb 9: 10 from mul and 1 from mulA24. high starts with the bits of limb 9 above
     * bit 255. Limb 10 + k begins at bit 260, so it joins high shifted left by 5. Each 26-bit
     * slice of high times 19 is added into the low limbs. tmp is modified.
     */
    public final void reduceCarry(int[] out, int[] tmp, int n) {
        int high = tmp[9] >> 21;
        int carry = 0;
        tmp[9] = tmp[9] & ((1 << 21) - 1);
        for (int index = 0; index < n; index++) {
            high = high + (tmp[index + 10] << 5);
            carry += ((high & 67108863) * 19) + tmp[index];
            tmp[index] = 67108863 & carry;
            high >>= 26;
            carry >>= 26;
        }
        for (int index = n; index < 10; index++) {
            carry += tmp[index];
            tmp[index] = 67108863 & carry;
            carry >>= 26;
        }
        // Carries may push limb 9 past 21 bits again, so that excess is folded once more with
        // factor 19 while the limbs are copied into out, and reduce finishes.
        carry = ((tmp[9] >> 21) * 19) + 0;
        tmp[9] = tmp[9] & ((1 << 21) - 1);
        for (int index = 0; index < 10; index++) {
            carry += tmp[index];
            out[index] = 67108863 & carry;
            carry >>= 26;
        }
        reduce(out);
    }

    /**
     * Schoolbook 10×10 multiplication: column sums go into wideProduct, are carried into 26-bit
     * limbs in carryLimbs, then reduced. Each partial product is below 2^52, so column sums fit a
     * long. Both inputs are fully read before out is written, so out may be x1 or y, which square
     * and ladder rely on.
     */
    public final void mul(int[] out, int[] x1, int[] y) {
        long first = x1[0];
        int i;
        for (i = 0; i < 10; i++) {
            this.wideProduct[i] = ((long) y[i]) * first;
        }
        for (i = 1; i < 10; i++) {
            long factor = x1[i];
            for (int j = 0; j < 9; j++) {
                long[] product = this.wideProduct;
                int index = i + j;
                product[index] = product[index] + (((long) y[j]) * factor);
            }
            // For this i, index i + 9 is first reached here, so it is assigned rather than added
            // to, which drops the previous call's value.
            this.wideProduct[(i + 10) - 1] = ((long) y[9]) * factor;
        }
        long carry = this.wideProduct[0];
        this.carryLimbs[0] = ((int) carry) & 67108863;
        // The carry comes from the running long, so column sums above 2^26 move upward, and
        // carryLimbs[19] receives what remains at the top.
        for (i = 1; i < 20; i++) {
            carry = this.wideProduct[i] + (carry >> 26);
            this.carryLimbs[i] = ((int) carry) & 67108863;
        }
        reduceCarry(out, this.carryLimbs, 10);
    }

    /**
     * For inputs below p the sum is below 2p, so limb 9 cannot carry past 26 bits and the single
     * conditional subtraction in reduce is enough.
     */
    public final void add(int[] out, int[] x1, int[] y) {
        int sum = x1[0] + y[0];
        out[0] = 67108863 & sum;
        for (int index = 1; index < 10; index++) {
            sum = (sum >> 26) + (x1[index] + y[index]);
            out[index] = 67108863 & sum;
        }
        reduce(out);
    }

    /**
     * Exchanges a and b when i is 1 and leaves both unchanged when i is 0, with mask −i being all
     * ones or zero, so no branch is needed. i must be 0 or 1.
     */
    public static void cswap(int i, int[] a, int[] b) {
        int mask = -i;
        for (int index = 0; index < 10; index++) {
            int diff = (a[index] ^ b[index]) & mask;
            a[index] = a[index] ^ diff;
            b[index] = b[index] ^ diff;
        }
    }

    /**
     * Writes 32 bytes into out starting at offset. scalar needs at least 32 bytes, and point, when
     * given, 32.
     */
    public static void scalarMult(byte[] out, int offset, byte[] scalar, byte[] point) {
        Curve25519Engine engine = new Curve25519Engine();
        try {
            int outIndex = 0;
            Arrays.fill(engine.keyLimbs, 0);
            if (point != null) {
                for (int byteIndex = 0; byteIndex < 32; byteIndex++) {
                    int bitPos = byteIndex * 8;
                    int shift = bitPos % 26;
                    int limb = bitPos / 26;
                    int value = point[byteIndex] & 255;
                    // Each byte starts at bit 8·byteIndex and fits its limb when the shift is at
                    // most 18; otherwise its high bits spill into the next limb. Example: byte 3
                    // starts at bit 24, so its low 2 bits stay in limb 0 and the other 6 go to
                    // limb 1.
                    if (shift <= 18) {
                        int[] limbs = engine.keyLimbs;
                        limbs[limb] = limbs[limb] | (value << shift);
                    } else {
                        int[] limbs = engine.keyLimbs;
                        limbs[limb] = limbs[limb] | (value << shift);
                        limbs[limb] = limbs[limb] & (1 << 26) - 1;
                        limbs[limb + 1] = limbs[limb + 1] | (value >> (26 - shift));
                    }
                }
                engine.reduce(engine.keyLimbs);
                engine.reduce(engine.keyLimbs);
            } else {
                // Without a point, u = 9, the standard Curve25519 base point, so the output is the
                // public value for the scalar.
                engine.keyLimbs[0] = 9;
            }
            // The ladder starts from x1:z2 = 1:0, the projective identity, and x2:z3 = u:1.
            Arrays.fill(engine.x1, 0);
            engine.x1[0] = 1;
            Arrays.fill(engine.z2, 0);
            System.arraycopy(engine.keyLimbs, 0, engine.x2, 0, engine.keyLimbs.length);
            Arrays.fill(engine.z3, 0);
            engine.z3[0] = 1;
            engine.ladder(scalar);
            engine.pow2523(engine.z3, engine.z2);
            engine.mul(engine.x1, engine.x1, engine.z3);
            while (outIndex < 32) {
                int bitPos = outIndex * 8;
                int shift = bitPos % 26;
                int limb = bitPos / 26;
                // Encoding mirrors decoding: a byte that straddles a limb boundary joins the upper
                // bits of one limb with the low bits of the next, and the byte cast keeps 8 bits.
                if (shift <= 18) {
                    out[offset + outIndex] = (byte) (engine.x1[limb] >> shift);
                } else {
                    int nextLimb = limb + 1;
                    out[offset + outIndex] = (byte) ((engine.x1[limb] >> shift) | (engine.x1[nextLimb] << (26 - shift)));
                }
                outIndex++;
            }
        } finally {
            // This runs even when an exception escapes, so the engine's arrays are zeroed before
            // the engine is dropped.
            engine.clear();
        }
    }
}
