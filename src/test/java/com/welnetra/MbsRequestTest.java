package com.welnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.UploadBlockFileCallback;
import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.welnetra.net.sdk.bean.MBSCheckPayRspBean;
import com.welnetra.net.sdk.utils.AESUtils;
import com.welnetra.net.sdk.utils.AccessVerify;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Function;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The management-server client against a stand-in server on this machine, which answers the
 * purchase check with "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class MbsRequestTest {
    /** The management server on this machine, answering with what answer gives; the client points at it. */
    private static HttpServer start(Function<HttpExchange, byte[]> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = answer.apply(exchange);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        MBSConfig.getInstance().init("http://127.0.0.1:" + server.getAddress().getPort(), "org", "device", "key", "secret");
        HttpManager.init(OkHttpProvider.getInstance(), new InterceptorImpl(), GsonConverter.create()).build();
        return server;
    }

    @Test
    public void payCheckReachesTheServerAndStaysUnpaid() throws Exception {
        final LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();
        HttpServer server = start(exchange -> {
            paths.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"isPayUser\":\"false\"}}".getBytes(StandardCharsets.UTF_8);
        });
        try {
            MBSCheckPayRspBean reply = MBSRequest.checkPayUser(RuntimeEnvironment.getApplication(), 1, "token", new RequestCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                }
            });
            String request = paths.poll(5, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/examplevendor/mos/custom/rest/examplecorp/v1/checkPayUser "));
            assertNotNull(reply);
            assertEquals(0, reply.getCode());
            assertEquals("false", reply.getData().get("isPayUser"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void screenshotUploadThenSealedReportWithAccessCode() throws Exception {
        final String iv = "0123456789abcdef";
        final String key = "FEDCBA9876543210";
        final LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<>();
        HttpServer server = start(exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                byte[] body = exchange.getRequestBody().readAllBytes();
                if (path.endsWith("/uploadMultipartFormFile")) {
                    seen.add(path + " " + new String(body, StandardCharsets.UTF_8).contains("screenshot-bytes"));
                    return "{\"code\":0,\"data\":{\"fileId\":7}}".getBytes(StandardCharsets.UTF_8);
                }
                Map<String, String> code = AccessVerify.restoreCode(exchange.getRequestHeaders().getFirst("sdp-access-code"));
                String json = new String(AESUtils.decrypt(body, key, iv.getBytes()), StandardCharsets.UTF_8);
                // The sealed token: SM2 cipher text (hex), led by its uncompressed point.
                String client = exchange.getRequestHeaders().getFirst("Authorization-Client");
                seen.add(path + " " + AccessVerify.verifySign(code, code.get("url"), "kw") + " " + client.matches("04[0-9a-f]{200,}") + " " + json);
                return AESUtils.encrypt("{\"code\":0}".getBytes(StandardCharsets.UTF_8), key, iv.getBytes());
            } catch (Exception e) {
                seen.add(path + " " + e);
                return new byte[0];
            }
        });
        try {
            MBSConfig.getInstance().setSecureHttpAesKey(iv + key);
            MBSConfig.getInstance().setKeyword("kw");
            File shot = File.createTempFile("shot", ".png");
            Files.write(shot.toPath(), "screenshot-bytes".getBytes(StandardCharsets.UTF_8));
            final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
            MBSRequest.uploadFile(RuntimeEnvironment.getApplication(), 1, "token", shot, "policy", true, "chat", 1000L, "screenshot",
                    new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            results.add("ok");
                        }

                        @Override
                        public void onFail(ErrorModel errorModel) {
                            results.add("fail " + errorModel.getMessage());
                        }
                    });
            assertEquals("/acme/mos/transfer/rest/v1/uploadMultipartFormFile true", seen.poll(10, TimeUnit.SECONDS));
            String report = seen.poll(10, TimeUnit.SECONDS);
            assertTrue(report, report.startsWith("/acme/mos/client/rest/security/v1/uploadScreenShot true true {")
                    && report.contains("\"fileId\":7") && report.contains("\"operateType\":\"screenshot\""));
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("ok", results.poll());
            assertTrue("the uploaded screenshot is deleted", !shot.exists());
        } finally {
            MBSConfig.setHttpAesKey("");
            MBSConfig.getInstance().setKeyword(null);
            server.stop(0);
        }
    }

    /** A block the server refuses ends the upload: no completion is sent after the failure. */
    @Test
    public void refusedBlockEndsTheUpload() throws Exception {
        final LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();
        HttpServer server = start(exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            return "{\"code\":1,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
        });
        try {
            File log = File.createTempFile("log", ".txt");
            Files.write(log.toPath(), "log-bytes".getBytes(StandardCharsets.UTF_8));
            final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
            MBSRequest.uploadBlockFile(RuntimeEnvironment.getApplication(), 1, "token", log, "", 0, "policy", false, "chat", 1000L, "log",
                    new UploadBlockFileCallback() {
                        @Override
                        public void onSuccess() {
                            results.add("ok");
                        }

                        @Override
                        public void onFail(ErrorModel error) {
                            results.add("fail");
                        }

                        @Override
                        public void onUploadBlockSuccess(int num) {
                            results.add("block " + num);
                        }
                    });
            assertTrue(paths.poll(10, TimeUnit.SECONDS).endsWith("/v2/uploadBlockFile"));
            assertEquals("fail", results.poll(10, TimeUnit.SECONDS));
            assertEquals(null, paths.poll(2, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
