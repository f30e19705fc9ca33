/*
 * An InputStream wrapper made by wrap(), which reads up to 16 bytes from the source to choose
 * between two modes. In decrypt mode those bytes were a header, and when its flags mark the data
 * encrypted, each later byte is XORed with the key at index position % 8, with position counting
 * payload bytes from 0. In replay mode the bytes already read are held in prefix and returned
 * before the rest of the source. read, skip and reset keep position in step with the bytes
 * consumed, because the key index depends on it.
 */
package com.android.sandbox.controller.file;

import com.bytedance.covode.number.Covode;

import java.io.IOException;
import java.io.InputStream;

public final class DecryptInputStream extends InputStream {
    private final InputStream source;
    /**
     * Bytes consumed since the payload start in decrypt mode, or since the first prefix byte in
     * replay mode.
     */
    private int position;
    /**
     * Bytes taken from the source in wrap() that were not a header; null in decrypt mode.
     */
    private byte[] prefix;
    /**
     * null in replay mode.
     */
    private CryptHeader header;

    static {
        Covode.recordClassIndex(2798);
    }

    private DecryptInputStream(CryptHeader header, InputStream source) {
        this.header = header;
        this.source = source;
    }

    private DecryptInputStream(InputStream src, byte[] cache) {
        this.source = src;
        this.prefix = cache;
    }

    /**
     * Wraps a stream; a stream starting with an encryption header is decrypted while read,
     * otherwise the already read bytes are served again before the rest of the source.
     */
    public static InputStream wrap(InputStream src) throws IOException {
        byte[] buff = new byte[16];
        // A single read may return fewer than 16 bytes even when more exist, and such a stream
        // then takes the replay path.
        int readed = src.read(buff);
        if (16 == readed && CryptHeader.isValidHeader(buff)) {
            // The salt is whatever the source reports as available after the header.
            return new DecryptInputStream(new CryptHeader(buff, 4, src.available()), src);
        } else if (readed > 0) {
            if (readed < 16) {
                byte[] temp = new byte[readed];
                for (int i = 0; i < readed; i++) {
                    temp[i] = buff[i];
                }
                // prefix is trimmed so its length equals the number of bytes actually read.
                buff = temp;
            }
            return new DecryptInputStream(src, buff);
        }
        // A source whose first read gives 0 or -1 is returned unwrapped.
        return src;
    }


    /**
     * XORs len bytes from buff[off] with the key starting at index pos % 8, finishing the partial
     * key cycle before restarting at key[0]. With pos 5 and len 6, the key indices used are 5, 6,
     * 7, 0, 1, 2. blocks runs len / 8 + 1 rounds so a trailing partial cycle is covered.
     */
    private void applyXor(int pos, byte[] buff, int off, int len) {
        byte[] key = header.key;
        int keyLen = key.length;
        int remainder = pos % keyLen;
        int blocks = 0;
        int remain = keyLen - remainder;
        if (remainder > 0) {
            while (len > 0 && remain > 0) {
                buff[off] ^= key[remainder];
                remain--;
                len--;
                off++;
                remainder++;
            }
            if (len <= 0) {
                return;
            }
        }

        //apply left bytes in buffer
        blocks = (len / keyLen);
        for (; blocks >= 0; blocks--) {
            for (int i = 0; len > 0 && i < keyLen; ++i) {
                buff[off] ^= key[i];
                len--;
                off++;
            }
        }
    }

    @Override
    public int available() throws IOException {
        int result = 0;
        if (prefix != null && position < prefix.length) {
            result += (prefix.length - position);
        }
        int av = source.available();
        // A non-positive source count is not added.
        return av > 0 ? (result + av) : result;
    }

    @Override
    public void close() throws IOException {
        source.close();
        position = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
    }

    @Override
    public final void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        byte[] buff = new byte[1];
        int read = read(buff, 0, 1);
        if (read == 1) {
            // Masks to 0..255 so a 0xFF byte is not mistaken for end of stream.
            return buff[0] & 0x000000ff;
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Stream offset of the first byte returned, used to align the key for the whole call.
        int pos = position;
        int read = 0;
        int write = 0;
        int off = offset;
        // Prefix bytes are served first. prefix is non-null only in replay mode, where no XOR is
        // applied.
        if (prefix != null && position < prefix.length) {//read from cache
            int toWrite = prefix.length - position;
            if (toWrite < count) {
                read += toWrite;
                count -= toWrite;
                while (toWrite > 0) {
                    buffer[off] = prefix[position++];
                    off++;
                    toWrite--;
                }
            } else {
                read += count;
                while (count > 0) {
                    buffer[off] = prefix[position++];
                    off++;
                    count--;
                }
            }
        }
        if (0 < count) {
            write = source.read(buffer, off, count);
            if (write > 0) {
                read += write;
                this.position += write;
            } else if (read <= 0) {
                return write;
            }
        }
        if (header != null && read > 0 && header.isEncrypted()) {
            // The XOR spans everything read from offset, which is correct because prefix is null
            // whenever header is set.
            applyXor(pos, buffer, offset, read);
        }
        return read;
    }

    @Override
    public final void reset() throws IOException {
        source.reset();
        position = 0;
        if (header != null) {
            // Relies on the source's mark being at its start: the 16 header bytes are skipped
            // again so position 0 matches the first payload byte.
            source.skip(16);
        }
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long count = 0;
        if (prefix != null && position < prefix.length) {//read from cache
            long toWrite = prefix.length - position;
            if (toWrite < byteCount) {
                count += toWrite;
                byteCount -= toWrite;
            } else {
                count += byteCount;
                byteCount = 0;
            }
        }
        if (0 < byteCount) {
            long skipped = source.skip(byteCount);
            if (0 < skipped) {
                count += skipped;
            } else if (count <= 0) {
                return skipped;
            }
        }
        // position advances for skipped bytes too, which keeps later reads on the right key index.
        if (0 < count) {
            this.position += count;
        }
        return count;
    }
}
