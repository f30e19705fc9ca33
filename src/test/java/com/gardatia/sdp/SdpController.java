package com.gardatia.sdp;

import android.util.Base64;

import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.proguard.WgKey;
import com.gardatia.sdp.proguard.PacketEncoder;
import com.gardatia.sdp.proguard.SdpCrypto;
import com.gardatia.sdp.proguard.TunnelSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * The SDP controller on this machine: KCP sessions over UDP, each frame checked and opened with
 * the key agreed from the client's key and the controller's own (its public key is what the
 * client's encKey setting is pointed at), and answered with the reply the test gives for its
 * message code.
 */
final class SdpController implements AutoCloseable {
    final WgKey privateKey = WgKey.generatePrivateKey();
    final WgKey publicKey = WgKey.derivePublicKey(privateKey);
    /** Each message received: its two-character code, then its JSON. */
    final LinkedBlockingQueue<String[]> messages = new LinkedBlockingQueue<>();
    private final DatagramSocket socket;
    private final Map<Long, TunnelSettings> sessions = new HashMap<>();
    private final Function<String[], String> replies;
    private volatile boolean open = true;

    /** replies gives the JSON to answer a message ({code, JSON}) with, or null for none. */
    SdpController(Function<String[], String> replies) throws Exception {
        this.replies = replies;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "sdp-controller");
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    String publicKeyBase64() {
        return Base64.encodeToString(publicKey.getBytes(), Base64.NO_WRAP);
    }

    String[] take() throws InterruptedException {
        return messages.poll(10, TimeUnit.SECONDS);
    }

    private void serve() {
        byte[] buffer = new byte[65536];
        while (open) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                SocketAddress client = packet.getSocketAddress();
                if (!new String(buffer, 0, 4, StandardCharsets.UTF_8).equals("SDPK")) {
                    // A message sent without KCP: one datagram each way.
                    handle(Arrays.copyOf(buffer, packet.getLength()), reply -> send(reply, client));
                    continue;
                }
                byte[] segment = Arrays.copyOfRange(buffer, PacketEncoder.HEADER_SIZE, packet.getLength());
                long conv = (segment[0] & 0xFFL) | (segment[1] & 0xFFL) << 8 | (segment[2] & 0xFFL) << 16 | (segment[3] & 0xFFL) << 24;
                TunnelSettings session = sessions.computeIfAbsent(conv, c -> new TunnelSettings((int) conv, "") {
                    @Override
                    public int output(byte[] data, int size) {
                        SdpController.this.send(PacketEncoder.encode(Arrays.copyOf(data, size)), client);
                        return 0;
                    }
                });
                session.input(segment, segment.length);
                byte[] message = new byte[65536];
                int size;
                while ((size = session.receive(message, message.length)) > 0) {
                    handle(Arrays.copyOf(message, size), session::send);
                }
                session.update(System.currentTimeMillis());
            } catch (Exception e) {
                if (open) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void send(byte[] data, SocketAddress client) {
        try {
            socket.send(new DatagramPacket(data, data.length, client));
        } catch (Exception ignored) {
        }
    }

    /** Frame: version, code, client key, ciphertext, 13-digit time, 32-character cid, MAC. */
    private void handle(byte[] frame, java.util.function.Consumer<byte[]> reply) throws Exception {
        byte[] version = Arrays.copyOfRange(frame, 0, 2);
        byte[] code = Arrays.copyOfRange(frame, 2, 4);
        byte[] clientKey = Arrays.copyOfRange(frame, 4, 36);
        byte[] signed = Arrays.copyOf(frame, frame.length - 32);
        byte[] shared = SdpCrypto.deriveKey(clientKey, privateKey.getBytes());
        byte[] cipherText = Arrays.copyOfRange(frame, 36, frame.length - 32 - 32 - 13);
        if (!Arrays.equals(SdpCrypto.hmacSha256(signed, shared), Arrays.copyOfRange(frame, frame.length - 32, frame.length))) {
            return;
        }
        byte[] plain = GoBackend.sm4CBCDecrypt(Arrays.copyOf(shared, 16), Arrays.copyOfRange(shared, 16, 32), cipherText);
        String[] message = {new String(code, StandardCharsets.UTF_8), new String(plain, StandardCharsets.UTF_8)};
        messages.add(message);
        String answer = replies.apply(message);
        if (answer == null) {
            return;
        }
        byte[] body = GoBackend.sm4CBCEncrypt(Arrays.copyOf(shared, 16), Arrays.copyOfRange(shared, 16, 32), answer.getBytes(StandardCharsets.UTF_8));
        byte[] head = SdpCrypto.concat(version, code, publicKey.getBytes(), body);
        reply.accept(SdpCrypto.concat(head, SdpCrypto.hmacSha256(head, shared)));
    }

    @Override
    public void close() {
        open = false;
        socket.close();
    }
}
