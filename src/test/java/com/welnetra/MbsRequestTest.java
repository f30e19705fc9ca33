package com.welnetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.welnetra.net.sdk.bean.MBSCheckPayRspBean;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The management-server client against a stand-in server on this machine, which answers the
 * purchase check with "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class MbsRequestTest {
    @Test
    public void emmSdpNet31_payCheckReachesTheServerAndStaysUnpaid() throws Exception {
        final LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"isPayUser\":\"false\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            MBSConfig.getInstance().init("http://127.0.0.1:" + server.getAddress().getPort(), "org", "device", "key", "secret");
            HttpManager.init(OkHttpProvider.getInstance(), new InterceptorImpl(), GsonConverter.create()).build();
            MBSCheckPayRspBean reply = MBSRequest.checkPayUser(RuntimeEnvironment.getApplication(), 1, "token", new RequestCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                }
            });
            String request = paths.poll(5, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/examplevendor/mos/custom/rest/examplecorp/v1/checkPayUser "));
            assertNotNull(reply);
            assertEquals(0, reply.getCode());
            assertEquals("false", reply.getData().get("isPayUser"));
        } finally {
            server.stop(0);
        }
    }
}
