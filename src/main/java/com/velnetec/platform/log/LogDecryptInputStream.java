/*
 * Reads a log stream made of blocks and returns their decoded content through the standard read
 * methods. read fills the caller's array from a ByteBuffer, which getBlockBuffer refills one block
 * at a time. A block is a three-byte marker, a 70-byte header with its length field at offset 2,
 * the content, and one closing byte. Content after the plain marker is returned as it is, and
 * content after the crypt marker goes through tea_decrypt. Once the layout breaks, the stream
 * switches permanently to raw 8192-byte chunks.
 */
package com.velnetec.platform.log;

import android.util.Log;

import com.bytedance.covode.number.Covode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogDecryptInputStream extends FilterInputStream {

    static {
        Covode.recordClassIndex(193879);
    }

    private static final byte[] S_TEA_KEY = "TEA_KEY_PLACEHOLDER".getBytes(Charset.forName("UTF-8"));

    /**
     * isCryptByte and isPlainByte compare a whole three-byte read against these arrays with
     * Arrays.equals, so a shorter read never matches.
     */
    private static final byte[] kMagicCryptStart   = {0x06, 0, 0};
    private static final byte[] kMagicPlainStart   = {0x08, 0, 0};
    private static final byte[] kMagicCryptCompress = {0x07, 0, 0};
    private static final byte[] kMagicPlainCompress = {0x09, 0, 0};

    private final byte[] tea_key;

    /**
     * One-byte scratch array that lets the single-byte read reuse the array-based read.
     */
    private final byte[] cacheByteModel = new byte[1];

    /**
     * Holds the current decoded block. It is null before the first read and is replaced once it
     * has been fully consumed.
     */
    private ByteBuffer buffer;

    /**
     * Once set this flag is never cleared, so every later block is a raw chunk from getPlainBytes.
     */
    private boolean usePlainByte;

    /**
     * Set after any IOException other than end of stream; from then on every read throws.
     */
    private boolean errorFound;

    public LogDecryptInputStream(InputStream in) {
        this(in, S_TEA_KEY);
    }

    public LogDecryptInputStream(InputStream in, byte[] key) {
        // The pushback capacity is 524288 + 10240 = 534528 bytes. That covers the largest pushback
        // getBlockBuffer makes: either 524288 scanned stray bytes, or a marker plus a 70-byte
        // header plus at most 153600 content bytes.
        super(new PushbackInputStream(new BufferedInputStream(in), Math.max(153600, 524288) + 10240));

        // The key array is stored as given, so later changes by the caller affect decryption.
        this.tea_key = key;
    }

    public static byte[] decompress(byte[] data) {
        return new byte[0];
    }

    /**
     * Returns the next piece of output: stray bytes found before a marker, a decoded block, an
     * empty array for a bad length, or raw bytes in plain mode. It throws EOFException at the end
     * of input.
     */
    private byte[] getBlockBuffer() throws IOException {
        if (usePlainByte) {
            return getPlainBytes();
        }

        byte[] ret;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long byteSize = 0;
        boolean findMagicBytes = false;
        byte[] magicBytes;
        // Each pass reads three bytes. If they are not a marker, the first byte is kept and the
        // other two are pushed back, so a marker is found at any byte offset.
        while (true) {
            magicBytes = getMagicByte();
            // A final read of one or two bytes is pushed back and the scan stops without a marker.
            // An empty read has already thrown EOFException in getMagicByte.
            if (magicBytes.length < 3) {
                ((PushbackInputStream) this.in).unread(magicBytes);
                break;
            } else {
                if (isCryptByte(magicBytes) || isPlainByte(magicBytes)) {
                    findMagicBytes = true;
                    break;
                } else {
                    ((PushbackInputStream) this.in).unread(magicBytes, 1, magicBytes.length - 1);
                    out.write(magicBytes[0]);
                    byteSize += 1;

                    // Scanning stops after 512 * 1024 = 524288 stray bytes. If no marker was seen,
                    // those bytes are pushed back below and plain mode takes over.
                    if (!(byteSize < 512 * 1024)) {
                        break;
                    }
                }
            }
        }

        if (byteSize > 0) {
            Log.e("ZLog:decrypt", "***plain text " + byteSize + ", findMagicBytes: " + findMagicBytes);
            // When a marker follows the stray bytes, the stray bytes are returned now behind a
            // header line, and the marker is pushed back so the next call decodes its block.
            if (findMagicBytes) {
                // unread magicBytes
                ((PushbackInputStream) this.in).unread(magicBytes);

                ByteArrayOutputStream dump = new ByteArrayOutputStream();
                String head = "\n*** zlog dump plain text " + byteSize + "\n";
                dump.write(head.getBytes("UTF-8"));
                dump.write(out.toByteArray());
                return dump.toByteArray();
            } else {
                ((PushbackInputStream) this.in).unread(out.toByteArray());
            }
        }

        // Without a marker, whatever was scanned has been pushed back, and raw chunks follow this
        // single header line.
        if (!findMagicBytes) {
            this.usePlainByte = true;
            String tips = "\n*** zlog dump plain text \n";
            ret = tips.getBytes("UTF-8");
            return ret;
        }

        // A header shorter than 70 bytes means the block is truncated. The header is pushed back
        // first and the marker second, so the marker is replayed first as plain bytes.
        byte[] headerBytes = readNBytes(this.in, 70);
        int headerLength = headerBytes.length;
        if (headerLength < 70) {
            Log.e("ZLog:decrypt", "headerLength :" + headerLength + " expected: 70");
            this.usePlainByte = true;
            ((PushbackInputStream) this.in).unread(headerBytes, 0, headerLength);
            ((PushbackInputStream) this.in).unread(magicBytes);
            ret = getPlainBytes();
            return ret;
        } else {
            ByteBuffer byteBuffer = ByteBuffer.wrap(headerBytes).order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) byteBuffer).position(byteBuffer.position() + 2);
            int contentLength = byteBuffer.getInt();

            // A length of zero, a negative length or one above 153600 returns an empty array with
            // only the header consumed. The next call then scans onward from the content as stray
            // bytes.
            if ((contentLength > 0) && (contentLength <= 153600)) {
                byte[] contentBytes = readNBytes(this.in, contentLength);
                int contentLengthRead = contentBytes.length;
                // With truncated content, the content, header and marker are all pushed back,
                // marker first, and replayed as plain bytes.
                if (contentLengthRead < contentLength) {
                    Log.e("ZLog:decrypt", "contentLength is :" + contentLengthRead + ", expected: " + contentLength);
                    this.usePlainByte = true;

                    ((PushbackInputStream) this.in).unread(contentBytes, 0, contentLengthRead);
                    ((PushbackInputStream) this.in).unread(headerBytes, 0, headerLength);
                    ((PushbackInputStream) this.in).unread(magicBytes);
                    ret = getPlainBytes();
                    return ret;
                }

                // The closing byte must exist, and end of stream here ends the read. A non-zero
                // value is only logged.
                int lastMagicByte = this.in.read();
                if (lastMagicByte == -1) {
                    throw new EOFException();
                }

                if (lastMagicByte != 0) {
                    Log.e("ZLog:decrypt", "lastMagicByte is invalid: " + lastMagicByte);
                }

                return isPlainByte(magicBytes) ? contentBytes : tea_decrypt(contentBytes);
            }

            Log.e("ZLog:decrypt", "contentLength is invalid: " + contentLength);
            return new byte[0];
        }
    }

    /**
     * Returns up to three bytes. Only an empty read counts as end of stream.
     */
    private byte[] getMagicByte() throws IOException {
        byte[] magicBytes = readNBytes(this.in, 3);
        if (magicBytes.length == 0) {
            throw new EOFException();
        }
        return magicBytes;
    }

    /**
     * Returns what a single read produced, at most 8192 bytes, trimmed to the count. A single read
     * may return fewer bytes even in the middle of the stream.
     */
    private byte[] getPlainBytes() throws IOException {
        byte[] plainBuffer = new byte[8192];
        int size = this.in.read(plainBuffer);
        if (size == -1) {
            throw new EOFException();
        }
        if (size < plainBuffer.length) {
            plainBuffer = Arrays.copyOf(plainBuffer, size);
        }
        return plainBuffer;
    }

    private boolean isCryptByte(byte[] magic) {
        return Arrays.equals(magic, kMagicCryptStart);
    }

    private boolean isPlainByte(byte[] magic) {
        return Arrays.equals(magic, kMagicPlainStart);
    }

    /**
     * XORs the buffer with the key repeated cyclically. For example, with a 3-byte key and 8 bytes
     * of buffer, the key indexes used are 0,1,2,0,1,2,0,1. An empty buffer gives an empty result.
     */
    public static byte[] nativeKeyOr(byte[] buffer, byte[] key) {
        int size = buffer.length;
        byte[] srcBuf = new byte[size];
        int i = 0;
        while (i < size) {
            int keyLen = key.length;
            for (int j = 0; j < keyLen; ++j) {
                srcBuf[i] = (byte) (key[j] ^ buffer[i]);
                if (++i == size) {
                    return srcBuf;
                }
            }
        }
        return srcBuf;
    }

    /**
     * For 8 bytes, mid is 4 and k runs from 1 to 3, swapping positions 5↔3, 6↔2 and 7↔1 while
     * positions 0 and 4 stay put. Applying the swap twice restores the input.
     */
    public static byte[] nativeSwap(byte[] buffer) {
        int size = buffer.length;
        byte[] destBuf = new byte[size];
        System.arraycopy(buffer, 0, destBuf, 0, buffer.length);
        int mid = size >> 1;
        for (int k = 1; k < mid; ++k) {
            int fi = (mid + size - k) % size;
            int fe = (mid + k) % size;
            byte temp = destBuf[fe];
            destBuf[fe] = destBuf[fi];
            destBuf[fi] = temp;
        }
        return destBuf;
    }

    /**
     * Reads until len bytes have arrived or the stream ends, in segments of up to 8192 bytes
     * joined at the end. It returns fewer bytes only at end of stream, and an empty array if
     * nothing was read.
     */
    private static byte[] readNBytes(InputStream in, int len) throws IOException{
        final int SEGMENT_SIZE = 8192;
        if (len < 0) {
            throw new IllegalArgumentException("len < 0");
        }
        byte[] buf;
        List<byte[]> bufs = null;
        int result = 0;
        int n = 0;
        do {
            buf = new byte[Math.min(len, SEGMENT_SIZE)];
            int nread = 0;
            while (nread < buf.length) {
                int bytesToRead = Math.min(buf.length - nread, len);
                n = in.read(buf, nread, bytesToRead);
                if (n <= 0)
                    break;
                nread += n;
                len -= n;
            }

            if (nread > 0) {
                // Checks that the running total cannot pass MAX_ARRAY_SIZE before adding to it.
                if ((MAX_ARRAY_SIZE - result) < nread) {
                    throw new OutOfMemoryError("Required array size too large");
                }
                result += nread;
                if (bufs == null) {
                    bufs = new ArrayList<byte[]>();
                    bufs.add(buf);
                } else {
                    bufs.add(buf);
                }
            }
        } while ((n >= 0) && (len > 0));

        if (bufs == null) {
            if (buf == null) {
                return new byte[0];
            }
            // A single segment is returned as it is when full, and trimmed to the bytes read
            // otherwise.
            return buf.length == result ? buf : Arrays.copyOf(buf, result);
        }

        buf = new byte[result];
        int offset = 0;
        int remaining = result;
        for (byte[] b : bufs) {
            // The last segment may be only partly filled, and remaining limits the copy to its
            // valid bytes.
            int count = Math.min(b.length, remaining);
            System.arraycopy(b, 0, buf, offset, count);
            offset += count;
            remaining -= count;
        }

        return buf;
    }

    /**
     * Integer.MAX_VALUE - 8 leaves the headroom some VMs reserve in array allocations.
     */
    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    /**
     * Each full 8-byte block is passed through nativeSwap and then XORed with the key from its
     * first byte, so the key restarts at every block. A tail of 1 to 7 bytes is copied unchanged;
     * for example, 20 bytes give two decoded blocks followed by 4 raw bytes.
     */
    private byte[] tea_decrypt(byte[] buffer) throws IOException {
        int len = buffer.length / 8;
        byte[] sourceBuf = new byte[8];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int index = 0; index < len; ++index) {
            System.arraycopy(buffer, index * 8, sourceBuf, 0, 8);
            byte[] swapBuf = nativeSwap(sourceBuf);
            out.write(nativeKeyOr(swapBuf, this.tea_key));
        }

        int lastPos = len * 8;
        if (lastPos < buffer.length) {
            out.write(buffer, lastPos, buffer.length - lastPos);
        }

        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        // Closes the pushback and buffered wrappers, which also closes the stream passed to the
        // constructor.
        super.close();
    }

    @Override
    public int read() throws IOException {
        int n = read(cacheByteModel, 0, 1);
        // n is -1 at end of stream. 0 cannot occur here, because read only returns short at end of
        // stream.
        if (n <= 0) {
            return n;
        }
        // What is the largest unsigned byte value? 255
        // What is the binary representation of 255? 11111111
        // What is an integer? A 32-bit two's complement integer
        // What is the integer value of the two's complement signed binary 11111111? -1 decimal.
        // What is the hexadecimal representation of -1 signed 32-bit integer? 0xFFFFFFFF
        // What is 0xff AND 0xFFFFFFFF? 0xFF
        return cacheByteModel[0] & 0xff;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // An earlier failure other than end of stream makes every later call fail.
        if (errorFound)
            throw new IOException("decrypt failed");
        // Out-of-range arguments throw IllegalArgumentException rather than
        // IndexOutOfBoundsException.
        if (b == null || off < 0 || len < 0 || b.length < off +len) {
            throw new IllegalArgumentException();
        }

        if (len == 0) {
            return 0;
        }

        int bytesRead = 0;
        try {
            while (bytesRead < len) {
                if (buffer == null || buffer.remaining() == 0) {
                    buffer = ByteBuffer.wrap(getBlockBuffer());
                }

                // An empty block, from a bad length, leads straight to another refill.
                if (!buffer.hasRemaining()) {
                    continue;
                }

                int remaining = Math.min(len - bytesRead, buffer.remaining());
                buffer.get(b, off + bytesRead, remaining);
                bytesRead += remaining;
            }
            // This is reached only once len bytes have been copied, so a single call can span many
            // blocks.
            return bytesRead;
        } catch (EOFException e) {
            // End of input in the middle of a call returns the bytes already copied, and -1 only
            // when none were copied.
            return bytesRead > 0 ? bytesRead : -1;
        } catch (IOException e) {
            // Marks the stream as failed so later reads throw instead of resuming at an unknown
            // position.
            errorFound = true;
            throw e;
        }
    }
}
