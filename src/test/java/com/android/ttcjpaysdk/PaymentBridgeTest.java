package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.bridge.H5JsbBridge;
import com.ss.android.lark.kacrc.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentBridgeTest {
    @After
    public void tearDown() {
        CJPayCallBackCenter.getInstance().setResultCode(0).setCallBackInfo(null);
    }

    private static void call(CJPayH5Activity page, String name, String params, String callbackId) {
        WebView web = page.findViewById(R.id.cj_pay_h5_webview);
        ((CJPayH5Activity.JsInterface) shadowOf(web).getJavascriptInterface("ttcjpayBridge")).call(name, params, callbackId);
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject lastAnswer(CJPayH5Activity page, String callbackId) throws Exception {
        String script = shadowOf((WebView) page.findViewById(R.id.cj_pay_h5_webview)).getLastEvaluatedJavascript();
        String prefix = "window.ttcjpayBridgeResult(" + JSONObject.quote(callbackId) + ", ";
        return new JSONObject(script.substring(script.indexOf(prefix) + prefix.length(), script.length() - 1));
    }

    @Test
    public void payPageRunsTheBridgeCallsOfItsScript() throws Exception {
        JSONObject hostInfo = new JSONObject().put("merchant_id", "m1").put("app_id", "a1");
        ActivityController<CJPayH5Activity> controller = Robolectric.buildActivity(CJPayH5Activity.class,
                CJPayH5Activity.intent(RuntimeEnvironment.getApplication(), "https://pay.example/cashier", "Pay", hostInfo)).setup();
        CJPayH5Activity page = controller.get();
        assertEquals("m1", page.getMerchantId());

        call(page, "ttcjpay.showLoading", "{}", "c0");
        assertEquals(View.VISIBLE, page.findViewById(R.id.cj_pay_h5_loading).getVisibility());
        call(page, "ttcjpay.getPhoneInfo", "{}", "c1");
        assertEquals("0", lastAnswer(page, "c1").getJSONObject("data").getString("result"));
        call(page, "ttcjpay.faceVerification", "{\"scene\":\"pay\",\"ticket\":\"t1\"}", "c2");
        JSONObject face = lastAnswer(page, "c2").getJSONObject("data");
        assertEquals(-1, face.getInt("code"));
        assertEquals("t1", face.getString("ticket"));

        call(page, "ttcjpay.closeCallback", "{\"service\":\"conflictCancel\"}", "c3");
        assertEquals(4102, CJPayCallBackCenter.getInstance().getResult().getCode());
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void prefetchFromABridgeOutsideThePayPageFetchesNothing() {
        ActivityController<CJPayH5Activity> controller = Robolectric.buildActivity(CJPayH5Activity.class,
                CJPayH5Activity.intent(RuntimeEnvironment.getApplication(), "https://pay.example/cashier", "Pay", new JSONObject())).setup();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new H5JsbBridge(other, controller.get()).prefetchData(null, "/trade/info");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf((WebView) controller.get().findViewById(R.id.cj_pay_h5_webview)).getLastEvaluatedJavascript());
        controller.destroy();
    }
}
