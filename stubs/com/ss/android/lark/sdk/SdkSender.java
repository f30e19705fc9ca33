// Stand-in for the app's client-core sender (com.ss.android.lark.sdk), which no registry serves: it
// encodes a request, hands it to the in-process client core (SdkCore) and parses the answer.
package com.ss.android.lark.sdk;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.squareup.wire.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkSender {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-sender");
        thread.setDaemon(true);
        return thread;
    });

    private SdkSender() {
    }

    /** Turns the response bytes of one command into the value its caller wants. */
    public interface IParser<T> {
        T parse(byte[] bytes);
    }

    /** The parsed answer of one command, or the error that stopped it. */
    public static final class SdkResponse<T> {
        public final T data;
        public final ErrorResult error;

        public SdkResponse(T data, ErrorResult error) {
            this.data = data;
            this.error = error;
        }

        public T getData() {
            return data;
        }

        public ErrorResult getError() {
            return error;
        }
    }

    /**
     * Sends on the sender thread; the callback runs there too, with the parsed value or the error.
     */
    public static <T> void sendPassThroughRequest(Command command, Message.Builder<?, ?> request,
            IGetDataCallback<T> callback, IParser<T> parser) {
        SENDER.execute(() -> {
            SdkResponse<T> response = sendRequest(command, request, parser);
            if (callback == null) {
                return;
            }
            if (response.error != null) {
                callback.onError(response.error);
            } else {
                callback.onSuccess(response.data);
            }
        });
    }

    /**
     * Sends on the calling thread. A failure of the core or of the parser comes back as the error.
     */
    public static <T> SdkResponse<T> sendRequest(Command command, Message.Builder<?, ?> request, IParser<T> parser) {
        try {
            byte[] bytes = SdkCore.getInstance().send(command, request.build().encode());
            return new SdkResponse<>(parser.parse(bytes), null);
        } catch (Exception e) {
            return new SdkResponse<>(null, new ErrorResult(-1, e.getMessage(), command + " failed: " + e));
        }
    }
}
