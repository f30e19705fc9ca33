package com.bytedance.ee.bear;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ee.docsapi.DocsApiServer;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Signs a user in, seeds the docs API stand-in, and waits for the main thread to settle. */
public final class DocsTestSupport {
    private DocsTestSupport() {
    }

    public static void signIn(String userId) {
        UserSessions.setOnline(new UserSession(userId, "token-" + userId));
    }

    public static void signOutAll() {
        while (UserSessions.getDefaultSession() != UserSessions.absent()) {
            UserSessions.setOffline(UserSessions.getDefaultSession());
        }
    }

    /** Keeps json as the data the docs API answers for path. */
    public static void seed(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(DocsApiServer.get().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        connection.disconnect();
    }

    /** Drops what the docs API keeps for path. */
    public static void drop(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(DocsApiServer.get().url() + path).openConnection();
        connection.setRequestMethod("DELETE");
        connection.getResponseCode();
        connection.disconnect();
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
