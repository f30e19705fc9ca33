package com.gardatia.sdp.proguard;

import java.nio.ByteBuffer;

/**
 * Frames a KCP segment for the UDP relay: an 8-byte header ("SDPK" and the segment length, big
 * endian), then the segment. The receiver skips the header.
 */
public final class PacketEncoder {
    public static final int HEADER_SIZE = 8;

    public static byte[] encode(byte[] segment) {
        return ByteBuffer.allocate(HEADER_SIZE + segment.length).put(new byte[]{'S', 'D', 'P', 'K'})
                .putInt(segment.length).put(segment).array();
    }
}
