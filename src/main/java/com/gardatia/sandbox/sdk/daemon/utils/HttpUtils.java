/*
 * Performs HTTP work: a resumable file download and a multipart file upload, each on a new thread
 * reporting through a listener, and a JSON POST that runs on the caller's thread and reports
 * through a callback. Download and POST open connections through HttpInstrumentation, give HTTPS
 * connections this class's own SSL context and hostname verifier, use 45-second timeouts, and
 * apply caller headers after their defaults through setHeaders. Failures are turned into onError
 * calls and never thrown to the caller.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.HttpResponse;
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
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    static {
        Covode.recordClassIndex(191686);
    }

    private static TrustManager[] trustAllManagers = new TrustManager[]{new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }};

    /**
     * Callbacks arrive on the download thread, not the UI thread. The onFinished flag is true only
     * when the file already had the full size and nothing was fetched.
     */
    public interface DownloadListener {
        void onStart();

        void onError(String err);

        void onFinished(String path, boolean exist);

        void onProgress(long current, long total);
    }

    /**
     * Returns at once while the work runs on a new thread. Bytes already on disk are reused: a
     * local file longer than totalSize is deleted and refetched from zero, a file of exactly
     * totalSize finishes immediately, and otherwise a Range header asks for the rest. totalSize
     * must be the real length for this check to mean anything.
     */
    public static void downloadFile(final String link, final Map<String, String> headers, final File file, final long totalSize, final DownloadListener listener) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                RandomAccessFile access = null;
                HttpURLConnection urlConnection = null;
                try {
                    listener.onStart();

                    long currentSize = 0;
                    // Example: with totalSize 1000 and a 400-byte file the request carries
                    // "bytes=400-". With a 1200-byte file the file is deleted and the request
                    // carries "bytes=0-".
                    if (file.exists()) {
                        currentSize = file.length();
                        if (currentSize > totalSize) {
                            file.delete();
                            currentSize = 0;
                        } else if (currentSize == totalSize) {
                            listener.onFinished(file.getAbsolutePath(), true);
                            return;
                        }
                    }

                    DebugLog.log("downloadFile: " + link + ", " + file.getAbsolutePath() + ", " + currentSize);

                    HostnameVerifier hv = new AllowAllHostnameVerifier();
                    SSLContext tls = SSLContext.getInstance("TLS");
                    tls.init(null, trustAllManagers, new SecureRandom());

                    URL url = new URL(link);
                    urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    if (urlConnection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) urlConnection).setHostnameVerifier(hv);
                        ((HttpsURLConnection) urlConnection).setSSLSocketFactory(tls.getSocketFactory());
                    }
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.setConnectTimeout(45000);
                    urlConnection.setReadTimeout(45000);
                    urlConnection.setRequestProperty("Range", "bytes=" + currentSize + "-");
                    if (headers != null && headers.size() > 0) {
                        setHeaders(urlConnection, headers);
                    }

                    int httpStatus = urlConnection.getResponseCode();
                    // Only 200 and 206 write to the file. Any other status, such as 416 for an
                    // unsatisfiable range, goes to onError and leaves the file untouched.
                    if (HttpURLConnection.HTTP_OK == httpStatus || HttpURLConnection.HTTP_PARTIAL == httpStatus) {
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        access = new RandomAccessFile(file, "rw");
                        // A 200 means the server ignored the Range header and sent the whole body.
                        // The file is therefore truncated and writing restarts at offset 0;
                        // otherwise the full body would be appended after the old partial bytes.
                        if (HttpURLConnection.HTTP_OK == httpStatus) {
                            currentSize = 0;
                            access.setLength(0);
                        }
                        access.seek(currentSize);

                        InputStream inputStream = urlConnection.getInputStream();
                        int len;
                        byte[] buffer = new byte[4096];
                        // read returns -1 at end of stream. Progress fires once per buffer of up
                        // to 4096 bytes and includes bytes already on disk, so a resumed download
                        // starts reporting above zero.
                        while ((len = inputStream.read(buffer)) > 0) {
                            access.write(buffer, 0, len);
                            currentSize += len;
                            listener.onProgress(currentSize, totalSize);
                        }

                        listener.onFinished(file.getAbsolutePath(), false);
                    } else {
                        listener.onError("Response not OK!, code: " + httpStatus);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    // getMessage can be null, so listeners must accept a null error string.
                    listener.onError(e.getMessage());
                } finally {
                    // Both resources are released on every path, including the early return for an
                    // already complete file, where both are still null. Errors while closing are
                    // ignored.
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Throwable ignore) {

                        }
                    }

                    if (access != null) {
                        try {
                            access.close();
                        } catch (Throwable ignore) {

                        }
                    }
                }
            }

        };
        thread.start();
    }

    /**
     * Callbacks run on the upload thread, not the UI thread.
     */
    public interface UploadCallback {
        void onError(String err);

        void onSuccess(String result);

        void onProgress(long current, long total);
    }

    /**
     * Sends the file under the form field "file" with the given media type through FileUploader on
     * a new thread. A response that HttpResponse counts as successful delivers its body to
     * onSuccess. Any other response delivers its message to onError, and a thrown error delivers
     * its toString.
     */
    public static void uploadFile(final String link, final Map<String, String> headers, final File file, final String mediaType, final UploadCallback callback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    DebugLog.log("uploadFile, " + link + ", " + file.getAbsolutePath());
                    FileUploader uploader = new FileUploader(link, headers, file, "file", mediaType, new ProgressListener() {
                        @Override
                        public void updateProgress(long current, long total) {
                            callback.onProgress(total, current);
                        }
                    });
                    HttpResponse response = uploader.uploadFile2();
                    if(response.isSuccessful()) {
                        callback.onSuccess(response.getResponse());
                    } else {
                        callback.onError(response.message());
                    }
                } catch (Throwable e) {
                    DebugLog.logError(e);
                    callback.onError(e.toString());
                }
            }
        };
        thread.start();
    }

    public interface ResponseCallback {
        void onError(String err);

        void onSuccess(String result);
    }

    /**
     * Runs synchronously on the calling thread. On Android's main thread the network call throws,
     * and the catch turns that into onError. Only status 200 counts as success, so 201 or 204 also
     * reach onError.
     */
    public static void postRequest(final String link, final Map<String, String> headers, final byte[] data, final ResponseCallback callback) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            DebugLog.log("postHttpsRequest: " + link);
            HostnameVerifier hv = new AllowAllHostnameVerifier();
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trustAllManagers, new SecureRandom());

            URL url = new URL(link);
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(hv);
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(tls.getSocketFactory());
            }
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(45000);
            urlConnection.setReadTimeout(45000);

            // These defaults are set before setHeaders runs. A caller header with the same name is
            // added as an extra value rather than replacing the default.
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("accept", "application/json");
            if (headers != null && headers.size() > 0) {
                setHeaders(urlConnection, headers);
            }

            // The body is sent only when data is non-empty. The output stream is closed before
            // getResponseCode, which completes the request.
            if (data != null && data.length > 0) {
                urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
            }

            int httpStatus = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == httpStatus) {
                StringBuilder response = new StringBuilder();

                String line;
                InputStream in = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                // readLine strips line terminators, so a multi-line response body reaches
                // onSuccess joined without newlines.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                callback.onSuccess(response.toString());
            } else {
                callback.onError("Response not OK!, code: " + httpStatus);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Throwable ignore) {

                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignore) {

                }
            }
        }
    }

    /**
     * addRequestProperty appends a value to any existing header of the same name instead of
     * overwriting it.
     */
    private static void setHeaders(URLConnection urlConnection, Map<String, String> map) {
        for (Map.Entry<String, String> p : map.entrySet()) {
            urlConnection.addRequestProperty(p.getKey(), p.getValue());
        }
    }

    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        static {
            Covode.recordClassIndex(191694);
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
