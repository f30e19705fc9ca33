package com.bytedance.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.lynx.webview.internal.TTWebSDKDebug;
import com.bytedance.lynx.webview.util.HexUtils;
import com.ss.android.lark.kacrc.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTWebSDKDebugTest {
    private static String md5(byte[] bytes) throws Exception {
        return HexUtils.toHexString(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static TTWebSDKDebug open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTWebSDKDebug.class)
                .putExtra("token", token).putExtra("url", "https://debug.example/?setting=%7B%22process_feature_0%22%3A%22other%22%7D");
        return Robolectric.buildActivity(TTWebSDKDebug.class, intent).setup().get();
    }

    @Test
    public void validTokenOpensThePageThatPullsAndDownloadsTheKernel() throws Exception {
        String token = md5(String.valueOf(System.currentTimeMillis() / 10000000).getBytes(StandardCharsets.UTF_8));
        byte[] kernel = "kernel bytes".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        String settings = "{\"sdk_upto_so_versioncode\":\"0620010401\",\"sdk_upto_so_md5\":\"" + md5(kernel)
                + "\",\"sdk_download_url\":\"" + host + "/kernel.so\",\"sdk_signdata\":\"s\"}";
        server.createContext("/ttwebview/settings", exchange -> {
            byte[] body = settings.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/kernel.so", exchange -> {
            exchange.sendResponseHeaders(200, kernel.length);
            exchange.getResponseBody().write(kernel);
            exchange.close();
        });
        server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("ttwebview_sdk", Context.MODE_PRIVATE).edit()
                    .putString("setting_host", host).commit();
            TTWebSDKDebug activity = open(token);
            assertFalse(activity.isFinishing());
            assertTrue(((TextView) activity.findViewById(R.id.version_info)).getText().toString().startsWith("System_WebView"));
            Switch kernelSwitch = activity.findViewById(R.id.use_ttwebview);
            kernelSwitch.performClick();
            assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ttwebview_sdk", Context.MODE_PRIVATE)
                    .getBoolean("kernel_enabled", true));
            activity.findViewById(R.id.pull_ttwebview).performClick();
            TextView log = activity.findViewById(R.id.log_info);
            assertTrue(DocsTestSupport.await(() -> log.getText().toString().contains("Kernel updated")));
            assertEquals("0620010401", RuntimeEnvironment.getApplication().getSharedPreferences("ttwebview_sdk", Context.MODE_PRIVATE)
                    .getString("so_version_code", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void staleTokenClosesThePage() {
        assertTrue(open("0123456789abcdef0123456789abcdef").isFinishing());
    }
}
