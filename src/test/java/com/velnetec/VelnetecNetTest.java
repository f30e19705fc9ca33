package com.velnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import com.gardatia.portal.network.Apis;
import com.gardatia.portal.network.ThreeDesUtil;
import com.sun.net.httpserver.HttpServer;
import com.velnetec.mbs.sdk.manager.MBSSDK;
import com.velnetec.platform.log.LogDecryptInputStream;
import com.velnetec.platform.log.LogcatCollector;
import com.velnetec.platform.network.HttpRequest;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.download.DownloadManager;
import com.velnetec.platform.network.upload.FileUploader;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.callback.FinalCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP facade, the uploader and the download engine against a server on this machine, the log
 * decoder and the portal's 3DES codec.
 */
@RunWith(RobolectricTestRunner.class)
public class VelnetecNetTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private HttpServer server;
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] reply = exchange.getRequestURI().getPath().equals("/missing") ? new byte[0]
                    : ("{\"echo\":" + body.length() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply.length == 0 ? 404 : 200, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void initHttp() {
        HttpManager.init(OkHttpProvider.getInstance(), new HttpInterceptor() {
            @Override
            public void logRequest(CommonParams commonParams) {
            }

            @Override
            public void logResponse(com.velnetec.platform.network.zhttp.base.HttpResponse resp) {
            }

            @Override
            public ErrorModel handleFailure(Exception e, ErrorModel errorModel) {
                return errorModel.setMessage(e.getMessage());
            }
        }, new HttpConverter() {
            @Override
            public <T> T toObject(Class<?> clazz, byte[] response, CommonParams commonParams) {
                return (T) new String(response, StandardCharsets.UTF_8);
            }

            @Override
            public <T> T toObject(Class<?> errorClz, String str) {
                return (T) str;
            }

            @Override
            public String toString(Object item) {
                return String.valueOf(item);
            }
        }).build();
    }

    @Test
    public void postStringRunsThroughOkHttp() throws Exception {
        initHttp();
        String reply = HttpManager.postString(url("/api")).headers("k", "v").content("hello").build()
                .execute(new FinalCallback<String>() {
                });
        assertEquals("{\"echo\":5}", reply);
        assertEquals("POST /api hello", requests.poll(5, TimeUnit.SECONDS));
        assertNull(HttpManager.get(url("/missing")).build().execute(new FinalCallback<String>() {
        }));
    }

    @Test
    public void getParamsReachTheServerWhole() throws Exception {
        initHttp();
        HttpManager.get(url("/q")).params("name", "a&b c").build().execute(new FinalCallback<String>() {
        });
        String request = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("GET /q?name=a%26b+c "));
    }

    @Test
    public void fileUploaderSendsMultipart() throws Exception {
        File file = dir.newFile("a.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("content".getBytes(StandardCharsets.UTF_8));
        }
        HttpResponse response = new FileUploader(url("/up"), Collections.singletonMap("h", "1"), file, null).uploadFile2();
        assertTrue(response.isSuccessful());
        String request = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST /up ") && request.contains("filename=\"a.txt\"") && request.contains("content"));
    }

    @Test
    public void downloadManagerFetchesIntoTheHint() throws Exception {
        File target = new File(dir.getRoot(), "d/file.json");
        DownloadManager manager = DownloadManager.get(RuntimeEnvironment.getApplication());
        long id = manager.enqueue(new DownloadManager.Request(url("/file")).setHint(target.getAbsolutePath()));
        assertTrue(id > 0);
        long deadline = System.currentTimeMillis() + 5000;
        while (manager.queryStatus(id) != 8 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        assertTrue(cursor.moveToFirst());
        assertEquals(8, cursor.getInt(cursor.getColumnIndex("download_manager_status")));
        assertEquals(target.getAbsolutePath(), cursor.getString(cursor.getColumnIndex("download_manager_local_filename")));
        cursor.close();
        assertEquals(10, target.length());
        assertEquals(1, manager.remove(id));
    }

    /**
     * The download client for the SDP proxy checks the server's certificate: a self-signed one,
     * made for the run and met at the end of the proxy's tunnel, is refused.
     */
    @Test
    public void defaultSslClientRefusesAnUntrustedServer() throws Exception {
        char[] pass = "server".toCharArray();
        File store = new File(dir.getRoot(), "server.p12");
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-keyalg", "EC",
                "-dname", "CN=127.0.0.1", "-storetype", "PKCS12", "-storepass", "server", "-keystore", store.getPath())
                .redirectErrorStream(true).start().waitFor();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(store, pass), pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        int proxyPort = HttpManager.proxyPort;
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread tunnel = new Thread(() -> {
                try (Socket socket = proxy.accept()) {
                    BufferedReader head = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    while (!head.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    SSLSocket server = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                    server.setUseClientMode(false);
                    server.getInputStream().read(new byte[4096]);
                    server.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            tunnel.setDaemon(true);
            tunnel.start();
            HttpManager.proxyPort = proxy.getLocalPort();
            DownloadManager.getDefaultSslFactory().newCall(new HttpRequest.Builder().url("https://127.0.0.1/file").build()).execute();
            fail("a certificate no one vouches for was taken");
        } catch (SSLException expected) {
        } finally {
            HttpManager.proxyPort = proxyPort;
        }
    }

    @Test
    public void logDecoderReadsPlainBlocks() throws Exception {
        byte[] content = "line\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{0x08, 0, 0});
        file.write(ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putInt(content.length).array());
        file.write(content);
        file.write(0);
        LogDecryptInputStream in = new LogDecryptInputStream(new ByteArrayInputStream(file.toByteArray()));
        byte[] read = new byte[content.length];
        assertEquals(content.length, in.read(read));
        assertEquals("line\n", new String(read, StandardCharsets.UTF_8));
    }

    @Test
    public void portalCodecAndFileAddresses() {
        String encoded = ThreeDesUtil.encode3DES("text");
        assertNotNull(encoded);
        assertEquals("text", ThreeDesUtil.decode3DES(encoded));
        Apis.setBaseUrl("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/acme/mos/transfer/rest/v1/downloadFile", Apis.FILE_SERVER);
    }

    @Test
    public void sdkStartsTheEngineAndInvokesTheWrapper() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(-4, MBSSDK.Init.initWithOptions(app, null));
        java.util.Map<String, Object> options = new java.util.HashMap<>();
        options.put("flag", 512);
        assertEquals("not a sandboxed process", 0, MBSSDK.Init.initWithOptions(app, options));
        assertEquals("no tunnel is up", 0, MBSSDK.invoke(38, null, null));
        assertNull("an event no caller sends", MBSSDK.invoke(99, null, null));
    }

    @Test
    public void logcatCollectorKeepsItsDayFilesWithoutLogcat() throws Exception {
        File logs = dir.newFolder("logs");
        new File(logs, "logs_20240101").createNewFile();
        new File(logs, "notes.txt").createNewFile();
        LogcatCollector collector = new LogcatCollector(logs);
        collector.open();
        Thread.sleep(200);
        collector.close();
        assertNull("no logcat runs on this machine", collector.getCurrentFile());
        assertEquals(Collections.singletonList(new File(logs, "logs_20240101")), collector.getLogFiles());
    }
}
