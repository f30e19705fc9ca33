/*
 * Runs HTTP transfers for the SDK: sliced block uploads with per-block signed headers, whole-file
 * uploads, resumable downloads into a local file, and a synchronous JSON POST. Each asynchronous
 * helper builds an anonymous Thread, passes it through wrapThread, which may move its run() onto a
 * new thread with a configured stack size, and starts the result. Outcomes reach the caller only
 * through the callback interfaces, invoked from that worker thread. The block upload shares state
 * with its caller through UploadInfo, whose blockId both picks the next byte range and advances
 * after each accepted block. The download and the POST open connections with the same TLS setup
 * and add caller headers through addHeader.
 */
package com.welnetra.net.sdk.additional;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.covode.number.Covode;
import com.bytedance.platform.godzilla.thread.stack.StackSizeConfig;
import com.welnetra.net.sdk.Apis;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.utils.Base64Utils;
import com.welnetra.net.sdk.utils.JsonUtil;
import com.welnetra.net.sdk.utils.StringUtils;
import com.gardatia.mbs.nativelib.SSLUtils;
import com.gardatia.net.http.upload.FileSliceInfo;
import com.gardatia.net.http.upload.IOUtils;
import com.gardatia.net.http.upload.UploadInfo;
import com.gardatia.utils.common.GardaTiaMbsUtil;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.upload.ByteUploader;
import com.velnetec.platform.network.upload.FileUploader;
import com.velnetec.platform.network.upload.ProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * Holds only static helpers and callback types; no instance state is kept between calls.
 */
public class NetWork {
    static {
        Covode.recordClassIndex(64009);
    }

    /**
     * Receives download events; onStart fires before the local file is checked, so it is seen even
     * when the download ends at once.
     */
    public interface IDownloadCallback {
        /**
         * Interface fields are implicitly static final, so initialize() runs once, when the
         * interface is initialized, and its only effect is the recordClassIndex call.
         */
        boolean initialized = initialize();

        static boolean initialize(){
            Covode.recordClassIndex(64015);
            return true;
        }
        void onStart();
        /**
         * range is the running count of bytes written, including bytes already on disk from a
         * resumed download; length is the expected total the caller passed in.
         */
        void onProgress(long range, long length);
        void onFail(String err);
        /**
         * haveExisted is true only when the local file already held exactly the expected number of
         * bytes and no request was made.
         */
        void onSuccess(String filePath, boolean haveExisted);
    }

    /**
     * Shared by both upload helpers: onUploadBlockSuccess fires only from uploadBlockFile, and
     * onProgress only from uploadFile.
     */
    public interface IUploadCallback {
        boolean initialized = initialize();

        static boolean initialize(){
            Covode.recordClassIndex(64017);
            return true;
        }
        void onFail(String err);
        void onProgress(long range, long length);
        /**
         * uploadBlockFile passes an empty string here, so per-block server replies are not
         * forwarded.
         */
        void onSuccess(String response);
        void onUploadBlockSuccess(int index);
    }

    /**
     * Used by postHttpsRequest, which calls it synchronously on the caller's thread.
     */
    public interface IRequestCallback {
        boolean initialized = initialize();

        static boolean initialize(){
            Covode.recordClassIndex(64016);
            return true;
        }
        /**
         * err may be null when a caught Throwable carries no message.
         */
        void onFail(String err);
        void onSuccess(String response);
    }

    /**
     * addRequestProperty appends rather than replaces, so a key already set on the connection gets
     * a second value; callers check the map for null before calling, since a null map would throw
     * here.
     */
    public static void addHeader(URLConnection urlConnection, Map<String, String> header) {
        for(Map.Entry<String, String> entry : header.entrySet()){
            urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Uploads info.slices one block per request on a worker thread, stopping at the first failure;
     * the whole sequence shares and mutates info.blockId.
     */
    public static void uploadBlockFile(final String uri, final MBSRequest.LoginDataBean loginDataBean, final UploadInfo info, final String transParam, final IUploadCallback callback) {

        wrapThread(new Thread() {
            static {
                Covode.recordClassIndex(64013);
            }

            @Override
            public void run() {
                byte[] buffer;
                // The byte range comes from info.blockId, not from the slice, so blockId must
                // point at the block matching the first slice when the call starts.
                for (FileSliceInfo fileSliceInfo : info.slices) {
                    Map<String, String> blockFileUploadParam;
                    try {
                        // Fresh parameters are fetched for every block; a failure here ends the
                        // upload before this block is sent.
                        blockFileUploadParam = Apis.getBlockFileUploadParam(loginDataBean.context,
                                loginDataBean.userId, loginDataBean.token);
                    } catch (Exception e) {
                        callback.onFail(e.toString());
                        return;
                    }

                    // The plain token is read here because the same entry is overwritten below
                    // with its encrypted form.
                    String token = blockFileUploadParam.get("Authorization-Client");

                    // Builds the per-block descriptor, which is base64-encoded and sent as the
                    // TransferParam header; blockMd5 carries the slice's sliceKey.
                    JSONObject jsonObject = JsonUtil.string2JsonObject("");
                    JsonUtil.putString(jsonObject, "fileCode", info.fileCode);
                    JsonUtil.putInt(jsonObject, "blockId", info.blockId);
                    JsonUtil.putLong(jsonObject, "fileSize", info.fileSize);
                    JsonUtil.putString(jsonObject, "blockMd5", fileSliceInfo.sliceKey);

                    String transferParam = Base64Utils.encode(jsonObject.toString().getBytes());
                    blockFileUploadParam.put("TransferParam", transferParam);
                    // Blocks are 1 MiB each
                    buffer = IOUtils.getBlock(info.blockId * UploadInfo.BLOCK_SIZE, info.file, UploadInfo.BLOCK_SIZE);

                    // When MBSConfig has no key, GardaTiaMbsUtil.getUUAPData() supplies the key
                    // used by smEncrypt.
                    String smpublic_key = MBSConfig.getInstance().smpublic_key;
                    if (StringUtils.isEmpty(smpublic_key)) {
                        smpublic_key = GardaTiaMbsUtil.getUUAPData();
                    }

                    blockFileUploadParam.put("Authorization-Client", GardaTiaMbsUtil.smEncrypt(token.getBytes(), smpublic_key));
                    blockFileUploadParam.put("Authorization", GardaTiaMbsUtil.encodeMbsData(token));

                    // Checks the configured key, not the local fallback, so Customization-Client
                    // is sent only when MBSConfig holds a key.
                    if (StringUtils.areNotEmpty(MBSConfig.getInstance().smpublic_key)) {
                        blockFileUploadParam.put("Customization-Client", "Zeus");
                    }

                    // Progress within a single block is discarded; the caller learns of progress
                    // only through onUploadBlockSuccess.
                    ByteUploader uploader = new ByteUploader(uri, blockFileUploadParam, buffer, "file", transParam, new ProgressListener() {
                        static {
                            Covode.recordClassIndex(64014);
                        }

                        @Override
                        public void updateProgress(long l, long l1) {
                        }
                    });

                    try {
                        HttpResponse uploadResponse = uploader.uploadFile2();

                        String trim = uploadResponse.getResponse();
                        // A null body ends the whole upload with a fixed failure message.
                        if (trim == null) {
                            callback.onFail("分块上传失败");
                            return;
                        }

                        JSONObject obj = new JSONObject(trim);
                        int code = obj.getInt("code");

                        // A block counts as accepted only when the HTTP status is successful and
                        // the JSON code is 0; a body without an integer code throws and is
                        // reported by the catch.
                        if (!uploadResponse.isSuccessful() || code != 0) {
                            callback.onFail(uploadResponse.message());
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e.toString());
                        return;
                    }

                    // blockId advances only after success, so after a failure info.blockId still
                    // names the failed block and a later call with the same UploadInfo resumes
                    // there.
                    callback.onUploadBlockSuccess(info.blockId);
                    info.blockId++;

                }

                // Reached only when every slice succeeded; with no slices it fires at once,
                // without any request.
                callback.onSuccess("");
            }
        }).start();
    }

    /**
     * Sends the whole file in one request on a worker thread; success depends on the HTTP status
     * alone and the body is passed on unparsed.
     */
    public static void uploadFile(final String uri, final Map<String, String> params, final File file, final String transParam, final IUploadCallback callback) {

        wrapThread(new Thread() {
            static {
                Covode.recordClassIndex(64011);
            }

            @Override
            public void run() {

                try {
                    FileUploader uploader = new FileUploader(uri, params, file, "file", transParam, new ProgressListener() {
                        static {
                            Covode.recordClassIndex(64012);
                        }

                        @Override
                        public void updateProgress(long l, long l1) {
                            // The listener's two values are handed to onProgress in reverse order.
                            callback.onProgress(l1, l);
                        }
                    });

                    HttpResponse uploadResponse = uploader.uploadFile2();

                    if (uploadResponse.isSuccessful()) {
                        callback.onSuccess(uploadResponse.getResponse());
                    }else{
                        callback.onFail(uploadResponse.message());
                    }

                } catch (Throwable e) {
                    // Any Throwable, errors included, is reported through onFail.
                    callback.onFail(e.toString());
                }
            }
        }).start();
    }

    /**
     * Downloads uri into file on a worker thread, resuming from the bytes already on disk; length
     * is the expected full size and decides whether the existing file is reused, restarted or
     * resumed.
     */
    public static void downloadFile(final String uri, final Map<String, String> param, final File file, final long length, final IDownloadCallback callback) {
        wrapThread(new Thread(){
            static {
                Covode.recordClassIndex(64010);
            }

            @Override
            public void run() {
                URL url;
                HttpURLConnection httpURLConnection = null;
                RandomAccessFile saveFile = null;

                try {
                    callback.onStart();
                    long downloadlength = 0;
                    // With length 1000: 1000 bytes on disk succeeds at once, 1200 deletes the file
                    // and restarts at 0, and 400 requests bytes=400- below.
                    if (file.exists()) {
                        downloadlength = file.length();
                        if (downloadlength > length) {
                            file.delete();
                            downloadlength = 0;
                        } else if (downloadlength == length) {
                            callback.onSuccess(file.getAbsolutePath(), true);
                            return;
                        }
                    }

                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, new TrustManager[]{SSLUtils.UnSafeTrustManager}, new SecureRandom());

                    url = new URL(uri);
                    httpURLConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    if (httpURLConnection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(SSLUtils.createInsecureHostnameVerifier());
                        ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(sc.getSocketFactory());
                    }

                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setConnectTimeout(45000);
                    httpURLConnection.setReadTimeout(45000);
                    // Resume from the bytes already on disk
                    httpURLConnection.setRequestProperty("Range", "bytes=" + downloadlength + "-");

                    // Caller headers are added after Range, so a Range entry in param becomes a
                    // second value rather than replacing it.
                    if (param != null && param.size() > 0) {
                        addHeader(httpURLConnection, param);
                    }

                    int code = httpURLConnection.getResponseCode();
                    // 206 means the server honoured the Range, so writing continues at the resume
                    // offset; 200 means it sent the full body, so the file is truncated and
                    // written from 0.
                    if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_PARTIAL == code) {
                        if (!file.exists())
                            file.createNewFile();

                        // rw mode keeps existing bytes, so the seek below lands after them when
                        // resuming.
                        saveFile = new RandomAccessFile(file, "rw");
                        if (HttpURLConnection.HTTP_OK == code) {
                            downloadlength = 0;
                            saveFile.setLength(0);
                        }
                        saveFile.seek(downloadlength);

                        InputStream inputStream = httpURLConnection.getInputStream();
                        byte[] buffer = new byte[1024 * 4];
                        int len;
                        // Progress is reported once per read of up to 4 KiB, with the cumulative
                        // count, which can exceed length if the server sends more.
                        while ((len = inputStream.read(buffer)) > 0) {
                            saveFile.write(buffer, 0, len);
                            downloadlength += len;
                            callback.onProgress(downloadlength, length);
                        }

                        // Completion is taken from the end of the stream; the byte count is not
                        // compared with length here.
                        callback.onSuccess(file.getAbsolutePath(), false);

                    } else {
                        callback.onFail("Response not OK!, code: " + code);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    callback.onFail(throwable.getMessage());
                } finally {
                    // Runs on every path, including the early return for an already complete file,
                    // where both references are still null.
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        } catch (Throwable ignored) {
                        }
                    }

                    if (saveFile != null) {
                        try {
                            saveFile.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    // Re-creates the thread with a custom stack size when enabled
    public static Thread wrapThread(Thread originThread) {
        // originThread is never started; it serves only as the Runnable of the new thread, so its
        // run() executes with StackSizeConfig.stackSize, keeping its group and name.
        if (StackSizeConfig.isEnabled()) {
            return new Thread(originThread.getThreadGroup(), originThread, originThread.getName(),
                    StackSizeConfig.stackSize);
        }

        return originThread;
    }

    /**
     * Unlike the other helpers this runs synchronously on the caller's thread, so it blocks for up
     * to the two 45-second timeouts.
     */
    public static void postHttpsRequest(final String uri, final Map<String, String> param,
                                        final byte[] data, final IRequestCallback callback) {
        HttpURLConnection URLConnection = null;
        URL mURL = null;
        OutputStream outputStream = null;
        BufferedReader bufferedReader = null;
        int responseCode;
        String response;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{SSLUtils.UnSafeTrustManager}, new SecureRandom());

            mURL = new URL(uri);
            URLConnection = (HttpURLConnection) HttpInstrumentation.openConnection(mURL.openConnection());
            if (URLConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) URLConnection).setHostnameVerifier(SSLUtils.createInsecureHostnameVerifier());
                ((HttpsURLConnection) URLConnection).setSSLSocketFactory(sc.getSocketFactory());
            }

            URLConnection.setRequestMethod("POST");
            URLConnection.setDoOutput(true);
            URLConnection.setDoInput(true);
            URLConnection.setUseCaches(false);
            URLConnection.setConnectTimeout(45000);
            URLConnection.setReadTimeout(45000);
            // Default headers are set first; caller headers added after them append extra values
            // instead of replacing these.
            URLConnection.setRequestProperty("Connection", "Keep-Alive");
            URLConnection.setRequestProperty("Charset", "UTF-8");
            URLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            URLConnection.setRequestProperty("accept", "application/json");

            if (param != null && param.size() > 0) {
                addHeader(URLConnection, param);
            }

            // Content-Length and the body are sent only for non-empty data; with null or empty
            // data the POST goes out with no body.
            if (data != null && data.length > 0) {
                String dataLen = String.valueOf(data.length);
                URLConnection.setRequestProperty("Content-Length", dataLen);
                outputStream = URLConnection.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
            }

            responseCode = URLConnection.getResponseCode();
            // Only 200 counts as success; any other status, 2xx included, goes to onFail with the
            // code.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                bufferedReader = new BufferedReader(
                new InputStreamReader(URLConnection.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so a multi-line body reaches onSuccess joined
                // into a single line.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                response = sb.toString();
                callback.onSuccess(response);

            } else {
                callback.onFail("Response not OK!, code: " + responseCode);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail(throwable.getMessage());
        } finally {
            // Both resources are released whether the request succeeded, failed or threw.
            if (URLConnection != null) {
                try {
                    URLConnection.disconnect();
                } catch (Throwable ignored) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
        }

    }
}
