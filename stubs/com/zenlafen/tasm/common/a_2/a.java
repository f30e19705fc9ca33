// Stand-in for the Lynx engine's map encoder (obfuscated name "a"), which no registry serves: it
// hands a map to the engine's native side as a direct buffer, here the map's JSON text in UTF-8.
package com.zenlafen.tasm.common.a_2;

import com.zenlafen.react.bridge.ReadableMap;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class a {
    private a() {
    }

    public static ByteBuffer a(ReadableMap map) {
        byte[] bytes = new JSONObject(map.toHashMap()).toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        return buffer;
    }
}
