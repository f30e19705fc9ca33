/*
 * Uploads a file in 1 MiB slices, each sent through an IUploadCall with X-Content-Range,
 * Content-Disposition and Session-ID headers. Resume state lives in SharedPreferences as two
 * entries: the file's canonical path maps to a session id, and that session id maps to the next
 * byte offset. uploadFile prunes records for deleted files, restores or creates a session, and
 * then sends slices in order, saving the offset after each accepted non-final slice. The final
 * slice's response is returned and the record is cleared. Progress is reported across all slices
 * through one shared percent counter.
 */
package com.velnetec.platform.network.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.velnetec.platform.network.BufferedOutput;
import com.velnetec.platform.network.Digests;
import com.velnetec.platform.network.HttpCall;
import com.velnetec.platform.network.HttpHeaders;
import com.velnetec.platform.network.HttpRequest;
import com.velnetec.platform.network.HttpRequestBody;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.IoUtils;
import com.velnetec.platform.network.MimeType;
import com.velnetec.platform.network.RawResponse;
import com.velnetec.platform.network.download.internal.ClientHolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FileRangeUploader {
    private static final String TAG = "FileRangeUploader";
    private static final String PREFS_NAME = "com.velnetec.platform.network.upload.FileRangeUploader";
    /**
     * Each non-final slice is 1 << 20 = 1,048,576 bytes.
     */
    private static final int RANGE = 1 << 20;
    private static final MimeType octetStreamType = MimeType.parse("application/octet-stream");
    private final File file;
    private final SharedPreferences prefs;
    private final ProgressListener progressListener;
    private final IUploadCall uploadCall;
    private final long totalLength;
    /**
     * Shared by every slice of one uploadFile run, and reset to 0 at its start, so progress
     * percentages only ever rise within a run.
     */
    private long lastPercent;
    /**
     * Set by restoreSession. uploadRange reads session.sessionId, so uploadFile must restore the
     * session before sending any slice.
     */
    private Session session;

    /**
     * 分段上传
     *
     * @param context          上下文
     * @param file             上传的文件
     * @param uploadCall       上传接口
     * @param progressListener 进度回调
     */
    public FileRangeUploader(
        Context context,
        File file,
        IUploadCall uploadCall,
        ProgressListener progressListener) {
        this.file = file;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.progressListener = progressListener;
        this.uploadCall = uploadCall;
        // Captured once, and used as the denominator for progress percentages.
        this.totalLength = file.length();
    }

    /**
     * @param context          上下文
     * @param url              上传路径
     * @param headers          添加到header上的参数
     * @param file             上传的文件
     * @param progressListener 进度回调
     */
    public FileRangeUploader(
            Context context,
            final String url,
            Map<String, String> headers,
            final File file,
            ProgressListener progressListener) {
        this.file = file;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.progressListener = progressListener;
        // A null header map becomes an empty set, so the merge in uploadSegment always has a base
        // to build on.
        final HttpHeaders baseHeaders;
        if (headers != null) {
            baseHeaders = HttpHeaders.of(headers);
        } else {
            baseHeaders = HttpHeaders.of(Collections.<String, String>emptyMap());
        }
        final HttpCall.Factory client = ClientHolder.callFactory;
        this.uploadCall = new IUploadCall() {
            @Override
            public RawResponse uploadSegment(HttpHeaders extraHeaders, HttpRequestBody body) throws IOException {
                // The per-slice range and session headers are appended to the fixed headers,
                // giving a fresh request for each slice against the same URL.
                HttpHeaders mergedHeaders = baseHeaders.newBuilder().addAll(extraHeaders).build();
                HttpRequest request = new HttpRequest.Builder()
                        .url(url)
                        .headers(mergedHeaders)
                        .post(body)
                        .build();
                return client.newCall(request).execute();
            }
        };
        this.totalLength = file.length();
    }

    /**
     * 上传单片分段
     */
    private RawResponse uploadRange(final RandomAccessFile raf, final long start, final long length)
            throws IOException {

        // For example, start 1048576, length 1048576 and a file of 3000000 bytes give "bytes
        // 1048576-2097151/3000000".
        String contentRangeValue = String.format(
                Locale.ROOT, "%s %d-%d/%d", "bytes",
                start, length + start - 1, file.length());
        HttpRequestBody body = new HttpRequestBody() {
            @Override
            public long contentLength() throws IOException {
                return length;
            }

            @Override
            public MimeType contentType() {
                return octetStreamType;
            }

            @Override
            public void writeTo(BufferedOutput out) throws IOException {
                // Reads from raf at the position uploadFile seeked to, at most 4 KiB at a time and
                // never past this slice's length. Reading stops early at end of file.
                byte[] bytes = new byte[4 * 1024];
                long sum = 0L;
                while (sum < length) {
                    // Fits in an int because a slice is never longer than RANGE.
                    int remaining = (int) (length - sum);
                    int count;
                    if (remaining > bytes.length) {
                        count = raf.read(bytes, 0, bytes.length);
                    } else {
                        count = raf.read(bytes, 0, remaining);
                    }
                    if (count == -1) {
                        break;
                    }
                    // A zero-byte read writes nothing and simply loops again.
                    if (count != 0) {
                        out.write(bytes, 0, count);
                        sum += count;
                        reportProgress(start + sum);
                    }
                }
                // Also runs when the loop wrote nothing, for example a zero-length slice, so the
                // slice's start position is still offered as progress.
                reportProgress(start + sum);
            }
        };
        // The file's own name is placed inside the quotes unchanged.
        String contentDisposition = "attachment;filename=\"" + file.getName() + "\"";
        HttpHeaders headers = new HttpHeaders.Builder()
                .add("X-Content-Range", contentRangeValue)
                .add("Content-Disposition", contentDisposition)
                .add("Session-ID", session.sessionId)
                .build();
        return uploadCall.uploadSegment(headers, body);
    }

    private void reportProgress(long processed) {
        // an empty file has no percentage to report
        if (progressListener == null || totalLength <= 0) {
            return;
        }
        // For example, 1048576 of 3000000 bytes gives 104857600 / 3000000 = 34 after integer
        // division. It is reported only if it exceeds the last reported percent.
        long curPercent = 100 * processed / totalLength;
        if (curPercent > lastPercent) {
            lastPercent = curPercent;
            progressListener.updateProgress(totalLength, processed);
        }
    }

    /**
     * A stored session is resumed only when its id splits on "_" into exactly two parts, its saved
     * offset is above 0, and its first part equals the file's current digest. Otherwise the stale
     * entries are removed, and a new id of the form "<digest>_<hash of a random UUID>" starts at
     * offset 0. A changed file therefore never resumes an old offset.
     */
    private void restoreSession(File file) throws IOException {
        String sessionId = prefs.getString(file.getCanonicalPath(), null);
        String md5 = Digests.hashFile(file, 1 << 20);
        if (sessionId != null) {
            String[] vals = sessionId.split("_");
            long offset = prefs.getLong(sessionId, 0);
            if (vals.length == 2
                    && offset > 0
                    && TextUtils.equals(vals[0], md5)) {
                session = new Session(file, sessionId, offset);
                return;
            } else {
                clearSession(sessionId, file);
            }
        }
        String uid = Digests.hashString(UUID.randomUUID().toString());
        session = new Session(file, md5 + "_" + uid, 0);
    }

    /**
     * Removes both the offset entry and the path entry. apply() writes them asynchronously.
     */
    private void clearSession(String sessionId, File file) throws IOException {
        prefs.edit()
                .remove(sessionId)
                .remove(file.getCanonicalPath())
                .apply();
    }

    /**
     * Keys that start with the path separator are treated as canonical paths. When that file no
     * longer exists, both the path entry and the session-id entry it points to are dropped.
     */
    private void removeUnusedRecords() {
        Map<String, ?> map = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (key.startsWith(File.separator) && !new File(key).exists()) {
                Log.e(TAG, "removeUnusedRecord:" + key);
                editor.remove((String) val);
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Uses commit() rather than apply() so that success is known before the next slice is sent.
     * uploadFile fails the upload if this returns false.
     */
    private boolean saveSession() throws IOException {
        return prefs.edit()
                .putLong(session.sessionId, session.offset)
                .putString(session.file.getCanonicalPath(), session.sessionId)
                .commit();
    }

    /**
     * 上传文件
     */
    public RawResponse uploadFile() throws IOException, RangeUploadException {
        // Pruning, then restoring, must happen before the loop, because the loop starts from
        // session.offset.
        removeUnusedRecords();
        restoreSession(file);
        lastPercent = 0;
        RandomAccessFile raf = null;
        RawResponse response = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long offset = session.offset;
            long length = raf.length();
            long end;
            while (true) {
                raf.seek(offset);
                // A slice is a full non-final one only when more than RANGE bytes remain. For
                // example, a 3000000-byte file sends full slices at 0 and 1048576, then a final
                // slice of 902848 bytes at 2097152. A 2097152-byte file ends with a final slice of
                // exactly RANGE bytes.
                if (offset + RANGE < length) {
                    end = offset + RANGE;
                    response = uploadRange(raf, offset, RANGE);
                    // Every non-final slice must get 201. A 200 clears the saved session, so the
                    // next call starts from 0. Any other code leaves the saved offset in place for
                    // resuming.
                    if (response.code() != HttpURLConnection.HTTP_CREATED) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // clear the saved session before failing
                            clearSession(session.sessionId, session.file);
                        }
                        throw new RangeUploadException(
                                response.code(),
                                "expect for code 201:" + response.message());
                    }
                    // The body is closed before the next slice reuses the connection path.
                    IoUtils.closeQuietly(response.body());
                    // Saving the offset here means a later call resumes at the next unsent slice.
                    session.offset = end;
                    if (!saveSession()) {
                        throw new IOException("saveSession failed");
                    }
                } else {
                    end = offset + RANGE;
                    // The final slice's status is not checked here. Its response is returned open
                    // to the caller, and the session is cleared whatever the code.
                    response = uploadRange(raf, offset, (int) (length - offset));
                    clearSession(session.sessionId, file);
                    break;
                }
                offset = end;
            }
            return response;
        } catch (IOException e) {
            IoUtils.closeQuietly(response);
            throw e;
        } finally {
            IoUtils.closeQuietly(raf);
        }
    }

    public HttpResponse uploadFile2() throws IOException, RangeUploadException {
        RawResponse response = uploadFile();
        // Covers an IUploadCall that returns null for the final slice.
        if (response == null) {
            return null;
        }
        try {
            // The body is read fully into a string, then the response is closed in the finally
            // block.
            return new HttpResponse(response.code(),
                    response.message(),
                    response.body() == null ? null : response.body().string());
        } finally {
            IoUtils.closeQuietly(response);
        }
    }

    /**
     * Sends one slice. The returned response's status decides whether uploadFile continues, so it
     * must not be null for non-final slices.
     */
    public interface IUploadCall {
        RawResponse uploadSegment(HttpHeaders headers, HttpRequestBody body) throws IOException;
    }

    /**
     * Holds the file, its session id and the next offset to send. The offset is updated in place
     * after each accepted slice.
     */
    private static class Session {
        File file;
        String sessionId;
        long offset;

        Session(File file, String sessionId, long offset) {
            this.file = file;
            this.sessionId = sessionId;
            this.offset = offset;
        }

        @Override
        public String toString() {
            return "file:" + file.getName()
                    + "\tsId:" + sessionId
                    + "\tCur:" + offset;
        }
    }
}
