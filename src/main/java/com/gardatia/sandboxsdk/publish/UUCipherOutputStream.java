/*
 * Output stream that encrypts what is written through it, using EncryptUtils block by block.
 * update sends each whole number of blocks on at once and keeps the leftover bytes in a
 * UUByteDequeQueue. close encrypts what is still queued through doFinal, writes it, and then
 * closes the wrapped stream. firstBlock is passed to each encryptBytes call and cleared after the
 * first one. When the static flag isSelfDlpEnableUuEncrypt is true, no queue is built and data
 * passes straight through. That flag is set by initEncryptStatus, so that method must run before
 * streams are built. The flag must also not change while a stream is open.
 */
package com.gardatia.sandboxsdk.publish;

import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.utility.EncryptUtils;
import com.gardatia.sandbox.controller.utility.ReflectUtil;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UUCipherOutputStream extends FilterOutputStream {

    private UUByteDequeQueue byteQueue;

    /**
     * Number of bytes per block; whole multiples of it are encrypted together.
     */
    private int blockSize;

    private boolean firstBlock = true;

    /**
     * Shared by all streams. It is read at construction and again on every write and close.
     */
    private static boolean isSelfDlpEnableUuEncrypt;

    static {
        Covode.recordClassIndex(191749);
    }

    public UUCipherOutputStream(OutputStream out, int maxBufSize) {
        super(out);
        init(maxBufSize, true);
    }

    public UUCipherOutputStream(OutputStream out, int maxBufSize, boolean firstBlock) {
        super(out);
        init(maxBufSize, firstBlock);
    }

    // Routes the reflective call through the Helios API hook, which may intercept it and supply the result.
    private static Object invokeHooked(Method method, Object receiver, Object[] args) throws Throwable {
        d hookResult = new c()
                .a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{receiver, args}, "java.lang.Object",
                new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-6861966110559375820"));
        if (hookResult.a()) {
            return hookResult.b();
        }
        return method.invoke(receiver, args);
    }

    /**
     * Encrypts everything still queued. Whole blocks are encrypted first and the remainder
     * separately, and the two results are concatenated. For example, with blockSize 32 and 70
     * queued bytes, 64 are encrypted, then 6. An empty queue yields an empty array, and an
     * encryption failure yields null.
     */
    private byte[] doFinal(byte[] data, int offset, int len) {
        if (len > 0) {
            byteQueue.addBuffer(data, offset, len);
        }
        int len1 = byteQueue.size();
        if (len1 == 0) {
            return new byte[0];
        }
        byte[] out1;
        if (len1 >= blockSize) {
            int blockLen = len1 - (len1 % blockSize);
            out1 = EncryptUtils.encryptBytes(byteQueue.removeBuffer(blockLen), firstBlock);
            if (out1 == null || out1.length == 0) {
                return null;
            }
            firstBlock = false;
            len1 = len1 % blockSize;
            if (len1 == 0) {
                return out1;
            }
            byte[] out2 = EncryptUtils.encryptBytes(byteQueue.removeBuffer(len1), firstBlock);
            if (out2 == null || out2.length == 0) {
                return null;
            }
            byte[] out3 = new byte[out1.length + out2.length];
            System.arraycopy(out1, 0, out3, 0, out1.length);
            System.arraycopy(out2, 0, out3, out1.length, out2.length);
            return out3;
        } else {
            out1 = EncryptUtils.encryptBytes(byteQueue.removeBuffer(len1), firstBlock);
            firstBlock = false;
            if (out1 == null || out1.length == 0) {
                return null;
            }
            return out1;
        }

    }

    private void init(int maxBufSize, boolean firstBlock) {
        // The flag is logged as each stream is built.
        Log.e("ucos", "init: " + isSelfDlpEnableUuEncrypt);

        if(isSelfDlpEnableUuEncrypt){
            return;
        }
        // Falls back to 32 when EncryptUtils reports no positive block size.
        this.blockSize = EncryptUtils.getEncryptBlockSize();
        if (this.blockSize <= 0) {
            this.blockSize = 32;
        }
        // Leftover bytes are always fewer than blockSize, and the queue keeps one slot free. That
        // leaves room for one write of up to maxBufSize bytes; a longer write makes addBuffer
        // throw.
        this.byteQueue = new UUByteDequeQueue(maxBufSize + blockSize + 1);
        this.firstBlock = firstBlock;
    }

    /**
     * Reads the flag by reflection from ZWrapper.isEnableFileEncrypt. On any failure the flag
     * keeps its previous value, false at first, so encryption stays on.
     */
    public static void initEncryptStatus() {
        try {
            Method method = ReflectUtil.getDeclaredMethod("com.gardatia.wrapper.ZWrapper", "isEnableFileEncrypt", new Class[0]);
            isSelfDlpEnableUuEncrypt = (boolean) invokeHooked(method, null, new Object[0]);
        } catch (Throwable throwable) {
            //ignore
        }
        Log.e("ucos", "first init: " + isSelfDlpEnableUuEncrypt);
    }

    /**
     * Queues the new bytes and encrypts only whole blocks. For example, with blockSize 32, 10
     * bytes held and 50 written, 32 bytes are encrypted and 28 stay queued. An empty array means
     * nothing is ready yet; null means encryption failed.
     */
    private byte[] update(byte[] data, int offset, int len) {
        byteQueue.addBuffer(data, offset, len);
        int len1 = byteQueue.size();
        if (len1 >= blockSize) {
            int blockLen = len1 - (len1 % blockSize);
            byte[] out1 = EncryptUtils.encryptBytes(byteQueue.removeBuffer(blockLen), firstBlock);
            firstBlock = false;
            if (out1 == null || out1.length == 0) {
                return null;
            }
            return out1;
        } else {
            return new byte[0];
        }
    }

    @Override
    public void close() throws IOException {
        if(isSelfDlpEnableUuEncrypt){
            super.out.close();
            return;
        }
        try {
            // Only the queued bytes are encrypted here; len 0 keeps doFinal from adding anything.
            byte[] data = doFinal(null, 0, 0);
            if (data == null || data.length == 0) {
                if (data == null) {
                    throw new IOException("encrypt error");
                }
                return;
            }
            super.out.write(data, 0, data.length);
            super.out.flush();
        } finally {
            // The wrapped stream is closed even when encryption failed or produced nothing, and
            // errors from that close are ignored.
            try {
                if (super.out != null) {
                    super.out.close();
                }
            } catch (Throwable e) {
                // ignore
            }

        }
    }

    @Override
    public void flush() throws IOException {
        super.out.flush();
    }

    @Override
    public void write(int i) throws IOException {
        // Keeps only the low eight bits of the int, as OutputStream.write(int) specifies.
        write(new byte[]{(byte) (i & 0xff)}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int len) throws IOException {
        // A zero-length write returns before the flag is checked, so nothing is queued or passed
        // on.
        if(len == 0){
            return;
        }
        if(isSelfDlpEnableUuEncrypt){
            super.out.write(data, offset, len);
            return;
        }

        if (offset + len > data.length) {
            throw new IOException("buffer too large");
        }

        // An empty result just means the bytes are held until a full block or close; only null is
        // an error.
        byte[] out = update(data, offset, len);
        if (out == null || out.length == 0) {
            if (out == null) {
                throw new IOException("encrypt error");
            }
            return;
        }

        super.out.write(out, 0, out.length);
    }

}
