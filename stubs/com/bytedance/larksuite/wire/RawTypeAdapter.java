// Stand-in for the Wire extension interface (com.bytedance.larksuite.wire), which no registry
// serves: an adapter that reads and writes a message's fields without a length prefix.
package com.bytedance.larksuite.wire;

import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

public interface RawTypeAdapter<T> {
    T readMessage(ProtoReader reader) throws IOException;

    void writeMessage(ProtoWriter writer, T value) throws IOException;

    int sizeOf(T value);
}
