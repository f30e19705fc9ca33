/*
 * Reassembles a message that arrives as several UDP datagrams and hands the joined bytes to a
 * KcpListener once. handlePacket reads each datagram's 22-byte header (a 2-byte end marker, a
 * 4-digit index and a 16-byte sequence id), groups packets by sequence in pendingPackets and drops
 * repeated indexes. It calls reassemble once the packet marked last is present and the group holds
 * that index plus one entries. reassemble sorts the group by index, concatenates the payloads and
 * passes them to deliver, and any failure goes to stop instead. deliver and stop both set
 * finished, notify the listener at most once by clearing it, and then close the channel through
 * release.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.thread.CoreThreadPool;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.MonitorModule;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.monitor.hook.ThreadTaskHookConfig;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 多包逻辑处理
public abstract class MultiPacketUdpReceiver implements Runnable {
    public DatagramChannel channel;
    public byte[] buffer;
    public KcpListener listener;
    public boolean finished;
    public int timeoutMs = 15000;
    public long lastReceiveTime;
    // 处理多包
    public HashMap<String, ArrayList<Packet2>> pendingPackets;
    public long deadline;
    public String address;
    public int port;
    /**
     * Only deadline and finished are reset here; channel, buffer, listener, address and port are
     * not set by the constructor.
     */
    public MultiPacketUdpReceiver() {
        deadline = 0;
        finished = false;
    }

    static {
        Covode.recordClassIndex(192162);
    }

    /**
     * Both executors are built once when the class loads, so the pool choice in
     * createCachedThreadPool is fixed by the conditions at that moment.
     */
    public static final ExecutorService receiveExecutor = createCachedThreadPool();
    public static final ExecutorService dispatchExecutor = createCachedThreadPool();


    /**
     * Returns the shared cached pool from CoreThreadPool only when more than 10000 ms have passed
     * since ThreadTaskHookConfig.initTime, the feature flag is on and the monitor reports pool
     * shrinking enabled; if any check fails, a new cached pool is created.
     */
    public static ExecutorService createCachedThreadPool() {
        if (System.currentTimeMillis() - ThreadTaskHookConfig.initTime > 10000L) {
            if (FeatureGatingModule.getFeatureGatingService().isEnable(ThreadTaskHookConfig.featureKey)) {
                if (MonitorModule.getInstance().isThreadPoolShrinkEnabled()) {
                    Log.d("ThreadTaskHook","shrinkCachedThreadPool");
                    return CoreThreadPool.getDefault().getCachedThreadPool();
                }
            }
        }

        return Executors.newCachedThreadPool();
    }

    /**
     * A close failure is only logged, and channel is set to null only after a successful close.
     */
    public void release() {
        buffer = null;
        try {
            if (channel != null) {
                channel.close();
                channel = null;
            }
        } catch (Exception e) {
            ZZLog.e("UUThread", "udp socket closed:" + e.getMessage());
        }
    }

    /**
     * Ends reception as a failure by reporting onTimeOut. Clearing listener means a later deliver
     * or stop does not notify it again.
     */
    public void stop() {
        finished = true;
        if (listener != null) {
            listener.onTimeOut();
            listener = null;
        }
        release();
    }

    /**
     * The channel is handed to protect only when the tunnel state equals 1; otherwise nothing is
     * done.
     */
    public void protectChannel() {
        if (UUSdpClient.getInstance(null).getTunnelState() == 1)
            UUSdpClient.getInstance(null).protect(channel);
    }

    /**
     * 合并多包内容
     */
    public void reassemble(ArrayList<Packet2> packets) {
        try {
            // Sorting by index restores send order, since datagrams can arrive in any order; equal
            // indexes do not occur because handlePacket drops duplicates.
            Collections.sort(packets, new Comparator<Packet2>() {
                static {
                    Covode.recordClassIndex(192163);
                }

                @Override
                public int compare(Packet2 o1, Packet2 o2) {
                    return compareByIndex(o1, o2);
                }

                public int compareByIndex(Packet2 o1, Packet2 o2) {
                    if (o1.getIndex() > o2.getIndex()) {
                        return 1;
                    } else if (o1.getIndex() < o2.getIndex()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            // The sum is kept in a long and checked against Integer.MAX_VALUE, so an oversized
            // total fails with an exception instead of overflowing the array size.
            long contentLength = 0;
            for (Packet2 p : packets) {
                contentLength += Packet2.getContent(p).length;
            }
            if (contentLength > Integer.MAX_VALUE) {
                throw new IllegalStateException("message too large: " + contentLength);
            }
            // Payloads are copied back to back in index order; for example, lengths 1000, 1000 and
            // 300 give a 2300-byte array, with the third payload starting at offset 2000.
            byte[] tmp = new byte[(int) contentLength];
            int totalLength = 0;
            for (Packet2 p : packets) {
                byte[] content = Packet2.getContent(p);
                System.arraycopy(content, 0, tmp, totalLength, content.length);
                totalLength += content.length;
            }
            deliver(tmp);
        } catch (Exception e) {
            ZZLog.e("UUThread", "parseMultiplyMessageComplete exception:" + e);
            // Any failure here ends the session through stop, so the listener sees onTimeOut
            // rather than onReceive.
            stop();
        }
    }

    /**
     * A packet shorter than 22 bytes, or index text that is not a number, throws; the exception is
     * caught below and ends the session through stop.
     */
    public void handlePacket(byte[] packet) {
        try {
            if (pendingPackets == null) {
                pendingPackets = new HashMap<>();
            }

            // Only "#$" marks the last packet; "##" and any other two bytes leave isEnd false.
            boolean isEnd = false;
            byte[] buf = new byte[2];
            System.arraycopy(packet, 0, buf, 0, 2);
            String isEndStr = new String(buf, "utf-8");
            if (isEndStr.equals("##")) {
                isEnd = false;
            } else if (isEndStr.equals("#$")) {
                isEnd = true;
            }

            buf = new byte[4];
            System.arraycopy(packet, 2, buf, 0, 4);
            // The index is four ASCII digits, so "0002" becomes 2; numbering starts at 0.
            int packageNum = Integer.parseInt(new String(buf, "utf-8"));

            buf = new byte[16];
            System.arraycopy(packet, 6, buf, 0, 16);
            String sequence = new String(buf, "utf-8");

            // Everything after the 22-byte header is payload, so a 22-byte packet carries an empty
            // payload.
            byte[] pktData = new byte[packet.length - 22];

            System.arraycopy(packet, 22, pktData, 0, packet.length - 22);
            Packet2 pkt = new Packet2();
            pkt.setLast(isEnd);
            pkt.setIndex(packageNum);
            pkt.setSequence(sequence);
            pkt.setContent(pktData);
            ZZLog.d("UUThread", "parseMultiplyMessage: sequence =" + sequence + ",packageNum ="
                    + packageNum + ",contentLength =" + pktData.length + ",isEnd=" + isEnd);
            if (sequence.length() == 0) {
                return;
            }

            ArrayList<Packet2> packets = pendingPackets.get(sequence);
            if (packets == null) {
                packets = new ArrayList<>();
                putToMap(pendingPackets, sequence, packets);
            }

            // A repeated index is ignored, so a retransmitted datagram does not inflate the count
            // used for completion.
            for (Packet2 p : packets) {
                if (p.getIndex() == pkt.getIndex()) {
                    return;
                }
            }
            addToList(packets, pkt);
            Packet2 end = null;
            for (Packet2 p : packets) {
                if (p.isLast()) {
                    end = p;
                    break;
                }
            }
            // With the last packet at index 3, reassembly starts only when the group holds four
            // distinct indexes.
            if (end != null) {
                if (packets.size() == end.getIndex() + 1) {
                    ZZLog.d("UUThread", "Received final package, complete package");
                    reassemble(packets);
                } else {
                    ZZLog.d("UUThread", "parseMultiplyMessage: "
                            + "Final package is received, but the package is not fully received. Current number:"
                            + packets.size() + ",Total number:" + (end.getIndex() + 1));
                }
            } else {
                ZZLog.d("UUThread", "parseMultiplyMessage: No final package has been received. Current number:"
                        + packets.size());
            }
        } catch (Exception e) {
            ZZLog.e("UUThread", "parseMultiplyMessage exception:" + e);
            stop();
        }
    }

    /**
     * Holds one datagram's index, payload and last flag; the sequence id serves only as the map
     * key in handlePacket.
     */
    public class Packet2 {
        public int index;
        public byte[] content;
        public boolean last;

        static {
            Covode.recordClassIndex(192164);
        }

        public int getIndex() {
            return index;
        }

        public boolean isLast() {
            return last;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setSequence(String sequence) {
        }

        public void setContent(byte[] buf) {
            content = buf;
        }

        public static byte[] getContent(Packet2 packet2) {
            return packet2.content;
        }

    }

    /**
     * This is the success path: the joined bytes go to onReceive once, then the listener is
     * cleared and the channel is closed.
     */
    public void deliver(byte[] packet) {
        finished = true;
        if (listener != null) {
            listener.onReceive(packet);
            listener = null;
        }
        release();
    }

    // 集合大小监控后再添加
    public static boolean addToList(ArrayList list, Object item) {
        // The hook is given the list before the new element is added; the map argument is null.
        BigCollectionDetectHook.detect(list, null);
        return list.add(item);
    }

    // 集合大小监控后再放入
    public static Object putToMap(HashMap map, Object key, Object value) {
        BigCollectionDetectHook.detect(null, map);
        return map.put(key, value);
    }
}
