package com.gardatia.sdp.proguard;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * One KCP session with the SDP controller: a message is cut into segments of at most maxMtu
 * bytes, each sent with the 24-byte KCP header (conversation, command, fragment, window, time,
 * sequence, next expected sequence, length, little endian) and sent again every rto until
 * acknowledged; received segments are acknowledged, put in order and joined into messages.
 * offset is the conversation id.
 */
public abstract class TunnelSettings {
    public static int maxMtu = 1400;

    private static final int HEADER = 24;
    private static final int CMD_PUSH = 81;
    private static final int CMD_ACK = 82;
    private static final int WINDOW = 128;
    private static final int RTO_MS = 200;

    public final long offset;

    private int sendNext;
    private int receiveNext;
    private final TreeMap<Integer, Segment> sendBuffer = new TreeMap<>();
    private final TreeMap<Integer, Segment> receiveBuffer = new TreeMap<>();
    private final List<Segment> receiveQueue = new ArrayList<>();
    private final List<int[]> acks = new ArrayList<>();

    public TunnelSettings(int conv, String name) {
        this.offset = conv & 0xffffffffL;
    }

    /**
     * Sends one finished segment; returns 0 when sent.
     */
    public abstract int output(byte[] data, int size);

    /**
     * Queues a message; it goes out on the next update.
     */
    public synchronized int send(byte[] data) {
        int mss = Math.max(1, maxMtu - HEADER);
        int count = Math.max(1, (data.length + mss - 1) / mss);
        for (int i = 0; i < count; i++) {
            int start = i * mss;
            byte[] chunk = new byte[Math.min(mss, data.length - start)];
            System.arraycopy(data, start, chunk, 0, chunk.length);
            Segment segment = new Segment(CMD_PUSH, count - 1 - i, sendNext++, chunk);
            sendBuffer.put(segment.sn, segment);
        }
        return 0;
    }

    /**
     * Takes in segments received from the controller; -1 for data that is not of this session.
     */
    public synchronized int input(byte[] data, int size) {
        ByteBuffer in = ByteBuffer.wrap(data, 0, size).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= HEADER) {
            long conv = in.getInt() & 0xffffffffL;
            int cmd = in.get() & 0xff;
            int frg = in.get() & 0xff;
            in.getShort();
            int ts = in.getInt();
            int sn = in.getInt();
            int una = in.getInt();
            int len = in.getInt();
            if (conv != offset || len < 0 || len > in.remaining()) {
                return -1;
            }
            byte[] payload = new byte[len];
            in.get(payload);
            sendBuffer.headMap(una).clear();
            if (cmd == CMD_ACK) {
                sendBuffer.remove(sn);
            } else if (cmd == CMD_PUSH) {
                acks.add(new int[]{sn, ts});
                if (sn >= receiveNext && !receiveBuffer.containsKey(sn)) {
                    receiveBuffer.put(sn, new Segment(cmd, frg, sn, payload));
                }
                while (receiveBuffer.containsKey(receiveNext)) {
                    receiveQueue.add(receiveBuffer.remove(receiveNext++));
                }
            }
        }
        return 0;
    }

    /**
     * Copies the next whole message into buffer and returns its length; -1 when none is complete
     * or it does not fit.
     */
    public synchronized int receive(byte[] buffer, int size) {
        int length = 0;
        int end = -1;
        for (int i = 0; i < receiveQueue.size(); i++) {
            length += receiveQueue.get(i).data.length;
            if (receiveQueue.get(i).frg == 0) {
                end = i;
                break;
            }
        }
        if (end < 0 || length > size) {
            return -1;
        }
        int position = 0;
        for (Iterator<Segment> it = receiveQueue.iterator(); end-- >= 0 && it.hasNext(); ) {
            Segment segment = it.next();
            System.arraycopy(segment.data, 0, buffer, position, segment.data.length);
            position += segment.data.length;
            it.remove();
        }
        return position;
    }

    /**
     * Sends the pending acknowledgements, then every segment not yet sent or due again.
     */
    public synchronized void update(long currentMs) {
        for (int[] ack : acks) {
            emit(new Segment(CMD_ACK, 0, ack[0], new byte[0]), ack[1]);
        }
        acks.clear();
        for (Segment segment : sendBuffer.values()) {
            if (segment.resendAt <= currentMs) {
                segment.resendAt = currentMs + RTO_MS;
                emit(segment, (int) currentMs);
            }
        }
    }

    private void emit(Segment segment, int ts) {
        ByteBuffer out = ByteBuffer.allocate(HEADER + segment.data.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt((int) offset).put((byte) segment.cmd).put((byte) segment.frg)
                .putShort((short) WINDOW).putInt(ts).putInt(segment.sn).putInt(receiveNext)
                .putInt(segment.data.length).put(segment.data);
        output(out.array(), out.capacity());
    }

    private static final class Segment {
        final int cmd;
        final int frg;
        final int sn;
        final byte[] data;
        long resendAt;

        Segment(int cmd, int frg, int sn, byte[] data) {
            this.cmd = cmd;
            this.frg = frg;
            this.sn = sn;
            this.data = data;
        }
    }
}
