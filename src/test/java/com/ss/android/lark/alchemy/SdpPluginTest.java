package com.ss.android.lark.alchemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.lark.extension_interfaces.ApiResult;
import com.ss.android.lark.extension_interfaces.INativeAppPlugin;
import com.ss.android.lark.extension_interfaces.INativeAppPluginFactory;
import com.ss.android.lark.extension_model.NativeAppPluginEvent;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.lark.web.ErrorPageConfig;
import com.ss.android.lark.web.IWebContainerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDP plug-in "sdpApi" and the web container's SDP hook, from the service registry, with no
 * secure access configured: the tunnel cannot be opened, and the plug-in reports that.
 */
@RunWith(RobolectricTestRunner.class)
public class SdpPluginTest {
    private static String call(INativeAppPlugin plugin, String name, JSONObject params) {
        List<String> results = new ArrayList<>();
        plugin.handleEvent(RuntimeEnvironment.getApplication(), new NativeAppPluginEvent(name, params),
                (result, data) -> results.add(result + " " + data.optInt("code") + " " + data.optString("msg")));
        return results.isEmpty() ? "no answer" : results.get(0);
    }

    @Test
    public void sdpApiChecksParamsThenAsksTheEngine() throws Exception {
        INativeAppPluginFactory factory = ApiUtils.getApi(INativeAppPluginFactory.class);
        assertEquals("sdpApi", factory.getPluginName());
        assertEquals(6, factory.getPluginApiNames().size());
        INativeAppPlugin plugin = factory.createPlugin();

        assertEquals("FAIL -9 invoke failed: params is empty", call(plugin, "sdpControl", null));
        assertEquals("FAIL -9 invoke failed: host is empty", call(plugin, "checkTcpConnect", new JSONObject("{\"port\":443}")));
        // No tunnel is up: the status and the TCP check answer so.
        assertEquals("SUCCESS 0 ", call(plugin, "checkTcpConnect", new JSONObject("{\"host\":\"gw.example\"}")));
        assertEquals("SUCCESS 0 ", call(plugin, "getSdpStatus", null));
        // No secure access is configured, so the tunnel cannot be opened.
        assertEquals("FAIL -9 invoke failed", call(plugin, "sdpControl", new JSONObject("{\"status\":true}")));
        assertEquals("no answer", call(plugin, "unknown", null));
    }

    @Test
    public void failedOpenShowsTheRetryErrorPage() {
        IWebContainerApi hook = ApiUtils.getApi(IWebContainerApi.class);
        List<String> outcome = new ArrayList<>();
        IWebContainerApi.Callback callback = new IWebContainerApi.Callback() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFail(int code) {
                outcome.add("fail " + code);
            }
        };
        hook.onOpen("", callback);
        hook.onOpen("https://intranet.example/", callback);
        assertEquals(List.of("ok", "fail -9"), outcome);

        ErrorPageConfig page = hook.getErrorPageConfig();
        assertEquals("invoke failed", page.getCustomContent());
        assertTrue(page.getCustomRefreshBtnConfig().isHideBtn());
        assertEquals("sdpControl", page.getCustomVPNBtnConfig().getCustomEvent());
        assertEquals("{\"status\":true}", page.getCustomVPNBtnConfig().getCustomExtraString());
        assertFalse(page.getCustomVPNBtnConfig().getCustomText().isEmpty());
        // Each open page is closed again, so the shared page count stays balanced.
        hook.onClose("https://intranet.example/");
        hook.onClose("");
    }
}
