/*
 * Runs one tunnel exchange over a TunnelSettings instance on a single-thread scheduler. The
 * constructor queues a send of the given bytes, and a periodic task calls update and drains
 * received data; an optional Timer ends the run after delayMs. Outgoing frames go to
 * callback.onSend. Each received chunk is first reported to callback.onResponse with the current
 * offset and then handed to sink.onReceive. Send, update and pump all run on the one executor
 * thread, so they never overlap.
 */
package com.gardatia.sdp.proguard;

import android.util.Log;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PacketPump {
    public KcpCallback callback;
    public int delayMs;
    public KcpListener sink;
    public ScheduledExecutorService executor;
    public Timer timer;
    /**
     * Because this is static, changing it affects every instance on its next pump; 150 gives a
     * 153600-byte receive buffer.
     */
    public static int bufferSizeKb = 150;

    public final void stopExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public TunnelSettings reader;

    /**
     * Returns -1 when no reader exists, otherwise whatever TunnelSettings.input returns.
     */
    public int read(byte[] buff, int size) {
        if (reader == null) {
            return -1;
        }

        return reader.input(buff, size);
    }

    public long getOffset() {
        return reader.offset;
    }

    public final void pump() {

        int size = bufferSizeKb * 1024;
        byte[] buff = new byte[size];
        // Loops until receive reports zero or less, copying exactly len bytes so the buffer can be
        // refilled.
        while (true) {
            int len = reader.receive(buff, size);
            if (len <= 0) {
                break;
            }
            Log.e("aaaa", "len==" + len);
            byte[] data = new byte[len];
            System.arraycopy(buff, 0, data, 0, len);
            callback.onResponse(getOffset());
            sink.onReceive(data);
        }


    }

    public final void scheduleRead() {
        // Fixed-rate runs on one thread wait for each other rather than overlap; an exception
        // escaping run stops all later runs.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reader.update(System.currentTimeMillis());
                pump();
            }
        }, 0, 40, TimeUnit.MILLISECONDS);
    }

    public PacketPump(byte[] data, KcpListener sink, KcpCallback callback, int delayMs) {

        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.sink = sink;
        this.callback = callback;
        this.delayMs = delayMs;
        // Random tunnel id in the range 0–6553665.
        int id = new Random().nextInt(6553666);
        this.reader = new TunnelSettings(id, "") {
            @Override
            public int output(byte[] a, int b) {
                // Frames shorter than 24 bytes are not forwarded and return -1.
                if (b >= 24) {
                    PacketPump.this.callback.onSend(a, b);
                    return 0;
                }
                return -1;
            }
        };

        scheduleRead();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                reader.send(data);
            }
        });
        timer = new Timer();
        // On timeout the callback gets the last offset, the executor is shut down so no further
        // updates run, and only this TimerTask is cancelled.
        if (delayMs > 0) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PacketPump.this.callback.onTimeout(getOffset());

                    stopExecutor();

                    cancel();
                }
            }, delayMs);
        }
    }

}
