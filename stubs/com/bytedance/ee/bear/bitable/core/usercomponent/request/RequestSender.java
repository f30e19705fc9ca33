// Stand-in for the docs module's client-core request sender (com.bytedance.ee.bear.bitable.core),
// which no registry serves: sends a command through SdkSender and decodes the answer with the
// given adapter.
package com.bytedance.ee.bear.bitable.core.usercomponent.request;

import com.bytedance.lark.pb.basic.v1.Command;
import com.norriren.framework.callback.IGetDataCallback;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class RequestSender {
    private RequestSender() {
    }

    /** The callback runs on the sender thread; an undecodable answer reaches it as an error. */
    public static <T> void sendRequest(Command command, Message.Builder<?, ?> request,
            IGetDataCallback<T> callback, ProtoAdapter<T> responseAdapter) {
        SdkSender.sendPassThroughRequest(command, request, callback, bytes -> {
            try {
                return responseAdapter.decode(bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
