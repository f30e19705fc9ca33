package com.gardatia.sdp;

import com.gardatia.sdp.channel.android.backend.GoBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * The SDP gateway on this machine, at port 9081 as the client names it: TLS with a certificate
 * made for the run, bodies opened and answers sealed with the SM4 keys the client's code uses.
 * It answers each path from the replies the test puts in, and counts the connections made to it.
 */
final class SdpGateway implements AutoCloseable {
    static final byte[] REQUEST_KEY = "YOUR_SM4_KEY_16B".getBytes(StandardCharsets.UTF_8);
    static final byte[] REQUEST_IV = "YOUR_SM4_IV__16B".getBytes(StandardCharsets.UTF_8);

    /** Each request: its path, its SdpAuth header and its opened body. */
    final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    final AtomicInteger connections = new AtomicInteger();
    /** Path to {key, IV, JSON}: the answer sealed with that key and IV. */
    final Map<String, String[]> replies = new HashMap<>();
    private final SSLServerSocket server;

    SdpGateway() throws Exception {
        File store = File.createTempFile("gateway", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "gateway", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=gateway",
                "-validity", "2", "-storetype", "PKCS12", "-storepass", "gateway", "-keystore", store.getPath())
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "gateway".toCharArray());
        }
        store.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "gateway".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Port 9081 is fixed, so each gateway takes its own loopback address, and runs side by
        // side do not collide.
        SSLServerSocket bound = null;
        for (int i = 0; bound == null; i++) {
            SSLServerSocket socket = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
            try {
                socket.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, (byte) (1 + Math.random() * 250),
                        (byte) (1 + Math.random() * 250)}), 9081));
                bound = socket;
            } catch (java.io.IOException e) {
                socket.close();
                if (i == 20) {
                    throw e;
                }
            }
        }
        server = bound;
        Thread thread = new Thread(this::serve, "sdp-gateway");
        thread.setDaemon(true);
        thread.start();
    }

    String host() {
        return server.getInetAddress().getHostAddress();
    }

    String[] take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.incrementAndGet();
                new Thread(() -> answer(socket)).start();
            } catch (Exception ignored) {
            }
        }
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String[] lines = head.toString("UTF-8").split("\r\n");
            Map<String, String> headers = new HashMap<>();
            for (String line : Arrays.copyOfRange(lines, 1, lines.length)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String path = lines[0].split(" ")[1];
            byte[] plain = GoBackend.sm4CBCDecrypt(REQUEST_KEY, REQUEST_IV, body);
            requests.add(new String[]{path, headers.get("sdpauth"), plain == null ? null : new String(plain, StandardCharsets.UTF_8)});
            String[] reply = replies.get(path);
            byte[] answer = reply == null ? new byte[0] : GoBackend.sm4CBCEncrypt(reply[0].getBytes(StandardCharsets.UTF_8),
                    reply[1].getBytes(StandardCharsets.UTF_8), reply[2].getBytes(StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            out.write(((reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Length: " + answer.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(answer);
            out.flush();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void close() throws Exception {
        server.close();
    }
}
