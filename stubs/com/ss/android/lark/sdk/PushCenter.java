// Stand-in for the app's client-core push center (com.ss.android.lark.sdk), which no registry
// serves: receivers registered for a push command get what the in-process client core (SdkCore)
// delivers for it.
package com.ss.android.lark.sdk;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;

public final class PushCenter {
    private static final PushCenter INSTANCE = new PushCenter();

    /** Gets one push: its payload bytes and the command name as topic. */
    public interface PushReceiver {
        void onPush(byte[] bytes, String topic, boolean isCompressed, boolean isReliable);
    }

    private PushCenter() {
    }

    public static PushCenter getInstance() {
        return INSTANCE;
    }

    /** Receivers are called on the core's push thread, payloads uncompressed. */
    public void register(Command command, PushReceiver receiver) {
        SdkCore.getInstance().registerPush(command, (pushed, payload) ->
                receiver.onPush(payload, pushed.name(), false, true));
    }

    /** Asks the core to deliver the latest state of this push again. */
    public void requestPush(Command command) {
        SdkCore.getInstance().requestPush(command);
    }
}
