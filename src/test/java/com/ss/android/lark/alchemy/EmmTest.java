package com.ss.android.lark.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.lark.alchemy.emm.EmmDependencyImpl;
import com.ss.android.lark.emm.api.IEMMService;
import com.ss.android.lark.passport_api.IPassportApi;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.utils.ApiUtils;
import com.sun.net.httpserver.HttpServer;
import com.welnetra.net.sdk.Apis;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-management client, started with the app, against a management server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EmmTest {
    @Test
    public void managementSignInKeepsTheUserSignedIn() throws Exception {
        LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"mbs-token\",\"userInfo\":{\"userId\":7}}}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("app_settings", 0).edit().putString("emm_config", "{\"emm_app_id\":\"a1\",\"emm_domain\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "\",\"emm_org_code\":\"org\"}").commit();
            UserSessions.setOnline(new UserSession("u18", "token18"));
            boolean[] loggedOut = {false};
            ApiUtils.getApi(IPassportApi.class).registerLogoutListener(result -> loggedOut[0] = true);

            // Without a management session the configuration asks for a login, made with the user's token.
            IEMMService emm = ApiUtils.getApi(IEMMService.class);
            emm.onInit(app, EmmDependencyImpl.INSTANCE);
            assertEquals(Apis.URL_LOGIN, paths.poll(10, TimeUnit.SECONDS));
            // The logout goes with the session the login kept.
            emm.onLogout(app);
            assertEquals(Apis.URL_LOGOUT, paths.poll(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loggedOut[0]);
            assertEquals("u18", UserSessions.getDefaultSession().getUserId());
        } finally {
            server.stop(0);
        }
    }
}
