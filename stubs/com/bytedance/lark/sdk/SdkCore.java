// Stand-in for the app's in-process client core (the native SDK) and the IM, docs, mail, calendar
// and passport servers behind it, which no registry serves. It keeps what the app sends in memory
// and answers from it; SEND_HTTP is performed for real over HTTP.
//
// A command's meaning comes from its name, VERB_NOUN:
//   PUT_/SET_/SAVE_ NOUN     replace what is kept for NOUN with the request's fields;
//   UPDATE_/PATCH_ NOUN      merge the request's fields into what is kept for NOUN;
//   GET_/PULL_/FETCH_/MGET_/LOAD_/QUERY_ NOUN   answer with the fields kept for NOUN;
//   PUSH_ NOUN               keep the payload for NOUN and deliver it to that push's receivers;
//   anything else            keep the request under the command's whole name.
// A write to NOUN is also delivered to the receivers of PUSH_NOUN when that command exists. Fields
// are kept as protobuf wire bytes, so a response message whose field numbers match the request's
// reads back what was set; other commands answer with an empty message. PASSPORT_REQUEST goes to
// the passport server (PassportServer).
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.basic.v1.SendHttpRequest;
import com.bytedance.lark.pb.basic.v1.SendHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.ByteString;

public final class SdkCore {
    private static final List<String> READS = Arrays.asList("GET", "PULL", "FETCH", "MGET", "LOAD", "QUERY");
    private static final List<String> REPLACES = Arrays.asList("PUT", "SET", "SAVE");
    private static final List<String> MERGES = Arrays.asList("UPDATE", "PATCH");
    private static final byte[] EMPTY = new byte[0];
    private static final SdkCore INSTANCE = new SdkCore();

    /** Receives a push payload for the command it was registered under. */
    public interface PushListener {
        void onPush(Command command, byte[] payload);
    }

    private final Map<String, byte[]> kept = new HashMap<>();
    private final Map<Command, List<PushListener>> pushListeners = new HashMap<>();
    private final ExecutorService pushThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-push");
        thread.setDaemon(true);
        return thread;
    });

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Handles one command synchronously and returns the response's wire bytes.
     *
     * @throws IOException when a SEND_HTTP request fails or its request bytes do not decode
     */
    public byte[] send(Command command, byte[] request) throws IOException {
        byte[] payload = request == null ? EMPTY : request;
        if (command == Command.SEND_HTTP) {
            return http(SendHttpRequest.ADAPTER.decode(payload));
        }
        if (command == Command.PASSPORT_REQUEST) {
            return PassportServer.answer(payload);
        }
        String name = command.name();
        int split = name.indexOf('_');
        String verb = split < 0 ? name : name.substring(0, split);
        String noun = split < 0 ? name : name.substring(split + 1);
        if (verb.equals("PUSH")) {
            keep(noun, payload, false);
            deliver(command, payload);
            return EMPTY;
        }
        if (READS.contains(verb)) {
            synchronized (kept) {
                byte[] fields = kept.get(noun);
                return fields == null ? EMPTY : fields;
            }
        }
        if (REPLACES.contains(verb) || MERGES.contains(verb)) {
            byte[] fields = keep(noun, payload, MERGES.contains(verb));
            deliver(pushOf(noun), fields);
            return EMPTY;
        }
        keep(name, payload, false);
        return EMPTY;
    }

    /**
     * Registers a receiver for a push command; it gets every later delivery of that command.
     */
    public void registerPush(Command command, PushListener listener) {
        synchronized (pushListeners) {
            List<PushListener> listeners = pushListeners.get(command);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                pushListeners.put(command, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * Delivers again what is kept for a push command's noun, when anything is kept.
     */
    public void requestPush(Command command) {
        String name = command.name();
        byte[] fields;
        synchronized (kept) {
            fields = kept.get(name.startsWith("PUSH_") ? name.substring(5) : name);
        }
        if (fields != null) {
            deliver(command, fields);
        }
    }

    private byte[] keep(String key, byte[] payload, boolean merge) {
        synchronized (kept) {
            byte[] old = kept.get(key);
            byte[] fields = payload;
            if (merge && old != null) {
                // Protobuf reads concatenated messages as one merged message: later fields win.
                fields = Arrays.copyOf(old, old.length + payload.length);
                System.arraycopy(payload, 0, fields, old.length, payload.length);
            }
            kept.put(key, fields);
            return fields;
        }
    }

    private static Command pushOf(String noun) {
        for (Command command : Command.values()) {
            if (command.name().equals("PUSH_" + noun)) {
                return command;
            }
        }
        return null;
    }

    private void deliver(Command command, byte[] payload) {
        if (command == null) {
            return;
        }
        List<PushListener> listeners;
        synchronized (pushListeners) {
            List<PushListener> registered = pushListeners.get(command);
            listeners = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (PushListener listener : listeners) {
            pushThread.execute(() -> listener.onPush(command, payload));
        }
    }

    private static byte[] http(SendHttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(request.method == null ? "GET" : request.method.name());
            if (request.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.toByteArray());
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteString body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                    body = ByteString.of(buffer.toByteArray());
                }
            }
            return SendHttpResponse.ADAPTER.encode(new SendHttpResponse(status, body, ByteString.EMPTY));
        } finally {
            connection.disconnect();
        }
    }
}
