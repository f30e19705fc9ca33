/*
 * Wraps a j7 so that writing it reports progress: a() and b() pass through to the wrapped
 * delegate, and a(s9) routes the delegate's output through a CountingSink. CountingSink adds up
 * each byteCount passed to its a method and calls the listener with that running count and the
 * outer a() value as the total.
 */
package com.gardatia.sdp.proguard;

import java.io.IOException;

/**
 * 带进度监听的请求体包装
 */
public class ProgressRequestBody extends j7 {

    public j7 delegate;
    public ProgressRequestBody.ProgressListener2 progressListener;
    public CountingSink writer;

    /**
     * 设置 内容
     *
     * @param delegate         内容
     * @param progressListener 进度监听
     */
    public ProgressRequestBody(j7 delegate, ProgressRequestBody.ProgressListener2 progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public long a() {
        // An IOException from the delegate is printed and turned into -1, so the total given to
        // the listener can be -1.
        try {
            return delegate.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 回调类型
     */
    public interface ProgressListener2 {
        /**
         * 进度回调
         *
         * @param byteWritten 当前进度
         * @param totalSize   进度上限
         */
        void onProgress(long byteWritten, long totalSize);
    }

    public final class CountingSink extends v9 {
        /**
         * 过程变量
         */
        public long bytesWritten = 0;


        public CountingSink(ga delegate) {
            super(delegate);
        }

        @Override
        public void a(r9 source, long byteCount) throws IOException {
            super.a(source, byteCount);
            bytesWritten += byteCount;
            progressListener.onProgress(bytesWritten, ProgressRequestBody.this.a());
        }
    }

    @Override
    public d7 b() {
        return delegate.b();
    }

    @Override
    public void a(s9 sink) throws IOException {
        // A new CountingSink on each call restarts the running count at zero for every write.
        writer = new CountingSink(sink);
        s9 bufferedSink = aa.a(writer);
        delegate.a(bufferedSink);
        bufferedSink.flush();
    }
}
