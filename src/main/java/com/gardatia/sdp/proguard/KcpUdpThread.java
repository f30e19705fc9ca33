/*
 * Runs reliable sessions over a non-blocking UDP channel to one fixed address and port. run()
 * creates a PacketPump session, registers it in kcpTable and starts receivePackets on
 * receiveExecutor. Datagrams sent by the session are encoded with PacketEncoder and sent by
 * sendPacket on dispatchExecutor. Incoming datagrams lose an 8-byte header and go to the session
 * whose key matches their first four bytes. Data the session hands back reaches the listener,
 * which routes it to handlePacket or deliver. Errors and session timeouts end in stop().
 */
package com.gardatia.sdp.proguard;

import android.os.Build;

import com.gardatia.sdp.bridge.log.ZZLog;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Hashtable;

public class KcpUdpThread extends MultiPacketUdpReceiver {
    /**
     * Maps each session's key to its PacketPump; receivePackets finds sessions here by the
     * conversation number in each datagram, and the callbacks remove entries when a session
     * answers or times out.
     */
    public Hashtable kcpTable;

    public KcpUdpThread(String address, int port, KcpListener KcpListener) {
        try {
            this.address = address;
            this.port = port;
            this.listener = KcpListener;
            this.channel = DatagramChannel.open();
            // Only API 24 and later bind the channel explicitly to a port from LocalPortManager;
            // on older versions DatagramChannel binds it automatically on the first send.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.channel.bind(new InetSocketAddress(LocalPortManager.findFreePort()));
            }
            // Non-blocking mode makes receive return null at once when no datagram is waiting,
            // which the polling loop in receivePackets relies on.
            this.channel.configureBlocking(false);
            kcpTable = new Hashtable();
            this.protectChannel();
        } catch (Exception e) {
            // A failure here is only logged, so the object can exist with a null or unopened
            // channel, which is why run checks the channel first.
            ZZLog.f("UUThread", "UUKCPThread exception " + e.getMessage());
        }
    }

    private void startReceiving() {
        receivePackets(timeoutMs);
    }

    @Override
    public void run() {
        try {
            ZZLog.f("UUThread", "UDP packet sent start");
            // Without an open channel run does nothing: no session is created and receiving never
            // starts.
            if (channel != null && channel.isOpen()) {
                KcpListener kcpListener = new KcpListener() {
                    @Override
                    public void onTimeOut() {
                        ZZLog.e("UUThread", "UDPClient kcpReceive onTimeOut:");
                        stop();
                    }

                    @Override
                    public void onReceive(byte[] data) {
                        byte[] header = new byte[2];
                        System.arraycopy(data, 0, header, 0, 2);
                        try {
                            // The two bytes are decoded as UTF-8 and compared as strings, so a
                            // match needs exactly the ASCII pairs "##" or "#$".
                            String headerStr = new String(header, "utf-8");
                            if (headerStr.equals("##") || headerStr.equals("#$")) {
                                handlePacket(data);
                            } else {
                                deliver(data);
                            }
                        } catch (Exception e) {
                            ZZLog.e("UUThread", "UDPClient run exception:" + e.getMessage());
                            stop();
                        }
                    }
                };

                // buffer holds the key from setSessionKey and timeoutMs the value from setTimeout,
                // so both setters take effect only if called before run.
                PacketPump kcp = new PacketPump(buffer, kcpListener, new KcpCallback() {
                    @Override
                    public void onResponse(long sessionID) {
                        // onResponse and onTimeout both drop the finished session from kcpTable;
                        // only a timeout also stops the whole thread.
                        if (getKcpTable(KcpUdpThread.this) != null) {
                            getKcpTable(KcpUdpThread.this).remove(sessionID);
                            ZZLog.d("UUThread", "KCP onResponse(): kcpTable size：" + getKcpTable(KcpUdpThread.this).size() + ",conv:" + sessionID);
                        }
                    }

                    @Override
                    public void onTimeout(long sessionID) {
                        if (getKcpTable(KcpUdpThread.this) != null) {
                            getKcpTable(KcpUdpThread.this).remove(sessionID);
                            ZZLog.d("UUThread", "KCP onTimeout(): kcpTable size：" + getKcpTable(KcpUdpThread.this).size() + ",conv:" + sessionID);
                        }
                        stop();
                    }

                    @Override
                    public void onSend(byte[] data, int size) {
                        try {
                            // Only the first size bytes are sent; for size 60 and a 1400-byte data
                            // array, mData holds 60 bytes before encoding.
                            byte[] mData = new byte[size];
                            System.arraycopy(data, 0, mData, 0, size);
                            byte[] sendData = PacketEncoder.encode(mData);
                            // Sending runs on dispatchExecutor, so onSend returns without waiting
                            // on the socket, and each task sends its own encoded copy.
                            MultiPacketUdpReceiver.dispatchExecutor.execute(() -> dispatchPacket(sendData));
                        } catch (Exception e) {
                            ZZLog.e("UUThread", "UDPClient onSend exception:" + e);
                            stop();
                        }
                        if (getKcpTable(KcpUdpThread.this) != null) {
                            ZZLog.d("UUThread", "KCP onSend(): kcpTable size：" + getKcpTable(KcpUdpThread.this).size() + ",size:" + size);
                        }
                    }

                    private void dispatchPacket(byte[] data) {
                        // sendPacket already catches its own errors, logs them and calls stop, so
                        // nothing is left to handle here.
                        try {
                            sendPacket(data);
                        } catch (Exception e) {
                        }
                    }
                }, timeoutMs);
                // receivePackets looks sessions up by the conversation number read from each
                // datagram, so this key must equal that number for input to reach the session.
                kcpTable.put(kcp.getOffset(), kcp);
                // Receiving runs on receiveExecutor, so run returns right after setting up the
                // session.
                MultiPacketUdpReceiver.receiveExecutor.execute(() -> startReceiving());
            }
        } catch (Exception e) {
            ZZLog.e("UUThread", "UDPClient run exception:" + e.getMessage());
            stop();
        }
    }

    /**
     * Returns this for chaining; the value is read when run builds the session and again when
     * receivePackets starts.
     */
    public KcpUdpThread setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Being synchronized, a second call on the same object waits until the first loop has ended.
     */
    public synchronized void receivePackets(int timeoutMs) {
        ZZLog.d("UUThread", "KCP UDP packet receive:  ==start");
        // The loop ends once finished is set or the time since lastReceiveTime reaches timeoutMs;
        // this method sets lastReceiveTime only here, so with 3000 and no other update it exits
        // about 3 seconds after starting, and with 0 it never polls.
        lastReceiveTime = System.currentTimeMillis();
        deadline = 0;
        while (deadline < timeoutMs) {
            if (finished) {
                return;
            }
            try {
                // A 10 ms sleep per pass paces the polling, and each pass reads at most one
                // datagram, so at most about 100 are read per second.
                Thread.sleep(10);
            } catch (Exception e) {
            }

            deadline = System.currentTimeMillis() - lastReceiveTime;
            try {
                if (channel != null) {
                    // A fresh 5120-byte buffer per poll; DatagramChannel silently discards the
                    // part of a longer datagram that does not fit.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(5120);
                    SocketAddress socketAddress = channel.receive(byteBuffer);
                    if (socketAddress != null) {
                        int recSize = byteBuffer.position();
                        byte[] data = new byte[recSize];
                        ((Buffer) byteBuffer).flip();
                        for (int i = 0; i < recSize; i++) {
                            data[i] = byteBuffer.get();
                        }
                        // The first 8 bytes are a relay header; the rest must be at least 24
                        // bytes, e.g. a 40-byte datagram leaves 32 and is kept, a 30-byte one
                        // leaves 22 and is dropped.
                        int udpRelayHeaderSize = 8;
                        int size = recSize - udpRelayHeaderSize;
                        if (size < 24) {
                            continue;
                        }
                        byte[] buffer = new byte[size];
                        System.arraycopy(data, udpRelayHeaderSize, buffer, 0, size);
                        long conv = readConv(buffer, 0);
                        // A conversation number with no entry in kcpTable means the datagram is
                        // dropped without notice.
                        PacketPump kcpClient = (PacketPump) kcpTable.get(conv);
                        ZZLog.d("UUThread", "KCP UDP Input: " + address + ":" + port + " size:" + recSize + ",conv:" + conv);
                        if (kcpClient != null) {
                            kcpClient.read(buffer, size);
                            ((Buffer) byteBuffer).clear();
                        }
                    }
                }
            } catch (Exception e) {
                ZZLog.e("UUThread", "KCP UDP receive message error: " + e.getMessage());
                stop();
            }
        }
    }

    /**
     * 向网络发送数据包
     */
    public void sendPacket(byte[] data) throws Exception {
        try {
            ZZLog.f("UUThread", "kcp send");
            if (channel != null && channel.isOpen()) {
                // Data over 5120 bytes overflows this buffer; the exception is caught below,
                // logged, and stops the thread.
                ByteBuffer byteBuffer = ByteBuffer.allocate(5120);
                byteBuffer.put(data);
                ((Buffer) byteBuffer).flip();
                // Every packet goes to the address and port given to the constructor.
                InetSocketAddress inet = new InetSocketAddress(address, port);
                int totalSize = channel.send(
                        byteBuffer,
                        inet);
                // getLocalAddress needs API 24, so older versions skip this log line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ZZLog.f("UUThread", channel.getLocalAddress().toString() + "->" + inet.getAddress().toString() + "UDP ==end size==" + totalSize);
                }
            }
        } catch (Exception e) {
            // Send errors end here with a log and stop instead of propagating to the caller.
            ZZLog.e("UUThread", "UDPClient send exception:" + e);
            stop();
        }
    }

    /**
     * Stores the key in the inherited buffer field, which run passes to the session; returns this
     * for chaining.
     */
    public KcpUdpThread setSessionKey(byte[] mkey) {
        buffer = mkey;
        return this;
    }

    /**
     * Static accessor used by the anonymous callbacks in run to reach this object's table.
     */
    public static Hashtable getKcpTable(KcpUdpThread thread) {
        return thread.kcpTable;
    }

    /**
     * Reads four bytes at offset as a little-endian number: bytes 01 02 00 00 give 1 + 2*256 =
     * 513.
     */
    public final long readConv(byte[] buffer, int offset) {
        int mOffset = 0 + offset;
        return (long) ((buffer[mOffset + 0] & 0xFF) | ((buffer[mOffset + 1] & 0xFF) << 8) | ((buffer[mOffset + 2] & 0xFF) << 16) | ((buffer[mOffset + 3] & 0xFF) << 24)) & ~0L;
    }
}
