package com.gardatia.sdp.proguard;

import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * The SDK's line to the SDP controller over UDP: each message goes out on its own socket, over a
 * KCP session or as one plain datagram, and the listener hears the reply or the timeout.
 */
public final class KcpChannel {
    private final String host;
    private final int port;
    private volatile UUSdpInitInfo.UUProtocolFamily protocolFamily;
    private volatile int timeoutMs = 15000;

    public KcpChannel(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setProtocolFamily(UUSdpInitInfo.UUProtocolFamily protocolFamily) {
        this.protocolFamily = protocolFamily;
    }

    public UUSdpInitInfo.UUProtocolFamily getProtocolFamily() {
        return protocolFamily;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * The controller's address in the preferred family; the host as given when it does not
     * resolve.
     */
    private String address() {
        try {
            InetAddress[] addresses = DeviceEnvironment.resolveByFamily(host, protocolFamily);
            if (addresses != null && addresses.length > 0) {
                return addresses[0].getHostAddress();
            }
        } catch (Exception e) {
            ZZLog.e("KcpChannel", "resolve " + host + ": " + e.getMessage());
        }
        return host;
    }

    public void send(byte[] data, boolean kcp, KcpListener listener) {
        MultiPacketUdpReceiver worker = kcp
                ? new KcpUdpThread(address(), port, listener).setTimeout(timeoutMs).setSessionKey(data)
                : new PlainUdp(address(), port, listener, data, timeoutMs);
        MultiPacketUdpReceiver.receiveExecutor.execute(worker);
    }

    /**
     * One datagram out and the reply in: a reply in several datagrams ("##" parts and a final
     * "#$") is joined first.
     */
    private static final class PlainUdp extends MultiPacketUdpReceiver {
        PlainUdp(String address, int port, KcpListener listener, byte[] data, int timeoutMs) {
            this.address = address;
            this.port = port;
            this.listener = listener;
            this.buffer = data;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            try {
                channel = DatagramChannel.open();
                channel.configureBlocking(false);
                protectChannel();
                channel.send(ByteBuffer.wrap(buffer), new InetSocketAddress(address, port));
                long start = System.currentTimeMillis();
                ByteBuffer in = ByteBuffer.allocate(64 * 1024);
                while (!finished && System.currentTimeMillis() - start < timeoutMs) {
                    in.clear();
                    if (channel.receive(in) == null) {
                        Thread.sleep(10);
                        continue;
                    }
                    byte[] packet = new byte[in.position()];
                    in.flip();
                    in.get(packet);
                    String head = packet.length >= 2 ? new String(packet, 0, 2, "utf-8") : "";
                    if (head.equals("##") || head.equals("#$")) {
                        handlePacket(packet);
                    } else {
                        deliver(packet);
                    }
                }
            } catch (Exception e) {
                ZZLog.e("KcpChannel", "udp: " + e.getMessage());
            }
            if (!finished) {
                stop();
            }
        }
    }
}
