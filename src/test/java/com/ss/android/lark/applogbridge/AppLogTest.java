package com.ss.android.lark.applogbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.lark.applogbridgeapi.IAppLogProxy;
import com.ss.android.lark.applogbridgeapi.listener.IEventListener;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.utils.ApiUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Analytics and device registration, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void eventsReachListenersAndAreUploadedToTheServer() throws Exception {
        IAppLogProxy appLog = ApiUtils.getApi(IAppLogProxy.class);
        assertFalse("the start registered the device", appLog.getDid().isEmpty());

        CountDownLatch heard = new CountDownLatch(1);
        IEventListener listener = (event, params) -> heard.countDown();
        appLog.addEventListener(listener);
        Statistics.sendEvent("team_open", new JSONObject().put("team_id", "7"));
        assertTrue(heard.await(5, TimeUnit.SECONDS));

        AtomicReference<String> uploaded = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                uploaded.set(new String(in.readAllBytes(), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            appLog.setUriRuntime("http://127.0.0.1:" + server.getAddress().getPort());
            appLog.setSendLogUrisRuntime(new String[]{"/service/2/app_log/"});
            appLog.flush();
        } finally {
            server.stop(0);
        }
        JSONObject body = new JSONObject(uploaded.get());
        assertEquals(appLog.getDid(), body.getJSONObject("header").getString("device_id"));
        assertTrue(body.getJSONArray("events").toString().contains("\"event\":\"team_open\""));
    }

    @Test
    public void commonParamsAreAddedAndEmptyOnesDropped() {
        IAppLogProxy appLog = ApiUtils.getApi(IAppLogProxy.class);
        Uri url = Uri.parse(appLog.addNetCommonParams(null, "https://api.example/x?device_id=&q=1", true));
        assertEquals("1161", url.getQueryParameter("aid"));
        assertEquals("1", url.getQueryParameter("q"));
        assertEquals("an empty value is dropped, not kept", null, url.getQueryParameter("device_id"));

        Map<String, String> params = new HashMap<>();
        params.put("empty", "");
        appLog.putCommonParams((Map) params, false);
        assertFalse(params.containsKey("empty"));
        assertEquals(appLog.getIid(), params.get("iid"));
    }
}
