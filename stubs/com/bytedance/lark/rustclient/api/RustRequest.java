// Stand-in for the client core's typed request (com.bytedance.lark.rustclient.api), which no
// registry serves: a command, its request builder and the adapter that reads its response.
package com.bytedance.lark.rustclient.api;

import com.bytedance.lark.pb.basic.v1.Command;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

public final class RustRequest<T> {
    final Message.Builder<?, ?> request;
    final ProtoAdapter<T> responseAdapter;
    final Command command;

    public RustRequest(Message.Builder<?, ?> request, ProtoAdapter<T> responseAdapter, Command command) {
        this.request = request;
        this.responseAdapter = responseAdapter;
        this.command = command;
    }
}
