/*
 * Wraps an input stream and either decrypts data in the XOR file format on the fly or replays
 * plain data unchanged. open reads the first 16 bytes. A valid header yields a stream that XORs
 * each byte with the key byte chosen by its position after the header. Otherwise the bytes already
 * consumed are kept in mReadDataFix and served before the rest of the underlying stream. read,
 * skip, mark and reset keep mPos, the logical position, in step.
 */
package com.gardatia.sandbox.controller.util;

import com.bytedance.covode.number.Covode;

import java.io.IOException;
import java.io.InputStream;

public final class ZipCipherStream extends InputStream {

    static  {
        Covode.recordClassIndex(191465);
    }

    private final InputStream mStream;
    private ZipCipherHeader mHeader;
    private byte[] mReadDataFix;
    /**
     * Counts the bytes delivered or skipped after the header, including replayed prefix bytes, and
     * in the encrypted case picks the key byte.
     */
    private int mPos;
    private int mMarkPos = -1;

    private ZipCipherStream(ZipCipherHeader header, InputStream inputStream) {
        mHeader = header;
        mStream = inputStream;
    }

    private ZipCipherStream(InputStream inputStream, byte[] data) {
        mStream = inputStream;
        mReadDataFix = data;
    }

    /**
     * Starts at key index pos % 8 and runs to the end of the key so later bytes are aligned, then
     * makes len / 8 + 1 whole-key passes that cover the remainder. For pos 10 and len 20: 6 bytes
     * use key[2..7], then 8 bytes and 6 bytes from key[0]. XOR undoes itself, so this decrypts.
     */
    private void doCipherORV1(int pos, byte[] buf, int offset, int len) {
        final byte[] key = mHeader.mKey;
        final int keyLen = key.length;
        int idx = pos % keyLen;
        int tmp = keyLen - idx;
        if ((0 < idx) && (0 < tmp)) {
            while ((0 < len) && (0 < tmp)) {
                buf[offset] ^= key[idx];
                tmp--;
                len--;
                offset++;
                idx++;
            }
            if (0 >= len) {
                return;
            }
        }
        idx = len / keyLen;
        while (0 <= idx) {
            for (int j = 0; (0 < len) && (j < keyLen); j++) {
                buf[offset] ^= key[j];
                len--;
                offset++;
            }
            idx--;
        }
    }

    /**
     * The key size comes from available() after the header, which must equal the file size used at
     * encryption. A first read of fewer than 16 bytes is treated as plain data, and a read that
     * returns nothing hands back the original stream.
     */
    public static InputStream open(InputStream stream) throws IOException {
        byte[] buf = new byte[16];
        final int len = stream.read(buf);
        if ((16 == len) && ZipCipherHeader.isValid(buf)) {
            return new ZipCipherStream(new ZipCipherHeader(buf, 4, stream.available()), stream);
        }
        if (0 < len) {
            byte[] data = buf;
            if (len < 16) {
                byte[] tmp = new byte[len];
                for (int i = 0; i < len; i++) {
                    tmp[i] = buf[i];
                }
                data = tmp;
            }
            return new ZipCipherStream(stream, data);
        }
        return stream;
    }

    @Override
    public int available() throws IOException {
        int num = 0;
        if (null != mReadDataFix) {
            if (mPos < mReadDataFix.length) {
                num = mReadDataFix.length - mPos;
            }
        }
        final int remain = mStream.available();
        if (0 < remain) {
            num += remain;
        }
        return num;
    }

    @Override
    public void close() throws IOException {
        mStream.close();
        mPos = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }

    @Override
    public final void mark(int readlimit) {
        mStream.mark(readlimit);
        // Saves the logical position alongside the underlying mark, so reset can restore the key
        // phase.
        mMarkPos = mPos;
    }

    @Override
    public final boolean markSupported() {
        return mStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int len = read(one, 0, 1);
        if (1 == len) {
            return (one[0] & 0xff);
        }
        return -1;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        // pos is captured before reading so that decryption starts with the key phase of the first
        // byte returned.
        final int pos = mPos;
        int idx = 0;
        int size = len;
        if (null != mReadDataFix) {
            int remain = mReadDataFix.length - pos;
            if (remain < size) {
                // read fix data
                while (0 < remain) {
                    buf[(offset + idx)] = mReadDataFix[mPos++];
                    idx++;
                    remain--;
                }
                size -= idx;
            } else {
                // request fits in fix buffer
                while (0 < size) {
                    buf[(offset + idx)] = mReadDataFix[mPos++];
                    idx++;
                    size--;
                }
            }
        }
        if (0 < size) {
            int num = mStream.read(buf, (offset + idx), size);
            if (0 < num) {
                idx += num;
                mPos += num;
            } else if (0 >= idx) {
                return num;  // stream ended
            }
        }
        // Only the encrypted variant has a header, so replayed plain bytes never pass through the
        // cipher.
        if (null != mHeader) {
            if ((0 < idx) && mHeader.isOR()) {
                doCipherORV1(pos, buf, offset, idx);
            }
        }
        return idx;
    }

    @Override
    public final void reset() throws IOException {
        mStream.reset();
        if (0 <= mMarkPos) {
            mPos = mMarkPos;
            return;
        }
        // Without a mark, the position returns to 0 and, for encrypted data, the 16 header bytes
        // are skipped so the next read starts at payload byte 0.
        mPos = 0;
        if (null != mHeader) {
            mStream.skip(16); // skip header
        }
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long num = 0;
        long size = byteCount;
        // Prefix bytes are skipped by moving mPos alone and the rest goes to the underlying
        // stream. mPos then advances by the total so the key phase stays in step.
        if (null != mReadDataFix) {
            if (mPos < mReadDataFix.length) {
                long remain = (mReadDataFix.length - mPos);
                if (remain < size) {
                    size -= remain;
                    num += remain;
                } else {
                    // request fits in fix buffer
                    num += size;
                    size = 0;
                }
            }
        }
        if (0 < size) {
            final long n = mStream.skip(size);
            if (0 < n) {
                num += n;
            } else if ( 0 >= num) {
                return n;  // nothing skipped
            }
        }
        if (0 < num) {
            mPos += (int) num;
        }
        return num;
    }
}
