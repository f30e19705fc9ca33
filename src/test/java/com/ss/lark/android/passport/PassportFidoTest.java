package com.ss.lark.android.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload;
import com.ss.lark.android.passport.biz.feature.fido2.FidoShellActivity;
import com.ss.lark.android.passport.biz.feature.fido2.recommend.GuideRegisterFidoActivity;
import com.ss.lark.android.passport.biz.feature.fido2.session.WebauthnAuthSession;
import com.ss.lark.android.passport.biz.feature.show_page.ShowPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Security keys: the guide that adds one (router begin_register_fido) and the key ceremonies of FidoShellActivity. */
@RunWith(RobolectricTestRunner.class)
public class PassportFidoTest {
    private final ActivityController<Activity> hostPage = Robolectric.buildActivity(Activity.class).setup();
    private final Activity host = hostPage.get();
    private final String[] outcome = new String[1];

    @After
    public void closeHost() {
        hostPage.destroy();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts a ceremony over the server's options and opens its page on the given choice. */
    private ActivityController<FidoShellActivity> ceremony(boolean register, String options) throws Exception {
        new WebauthnAuthSession(host, register, BizFlowPayload.empty(), (next, error) -> {
            outcome[0] = error == null ? "done" : error.getMessage();
            return kotlin.Unit.INSTANCE;
        }).start(new JSONObject(options));
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<FidoShellActivity> page = Robolectric.buildActivity(FidoShellActivity.class, intent).setup();
        settle();
        return page;
    }

    private static final String CREATE = "{\"challenge\":\"AAEC\",\"rp\":{\"id\":\"passport.example\",\"name\":\"Passport\"},"
            + "\"user\":{\"id\":\"dTE\",\"name\":\"ann@example.org\"}%s}";

    @Test
    public void theKeyGuideShowsTheServersRefusalAndSkipsIntoTheApp() throws Exception {
        RouterHelper.navigate(host, new BaseStepData("begin_register_fido", "{\"title\":\"Protect your account\","
                + "\"next\":{\"next_step\":\"show_page\",\"step_info\":{\"title\":\"Welcome\"}}}"), 0, UniContext.newInstance("test", true), BizFlowPayload.empty());
        ActivityController<GuideRegisterFidoActivity> guide = Robolectric.buildActivity(GuideRegisterFidoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        settle();
        Activity page = guide.get();
        assertEquals("Protect your account", ((TextView) page.findViewById(R.id.fido_register_title)).getText().toString());
        page.findViewById(R.id.fido_register_add).performClick();
        settle();
        assertEquals("the server gave no options", "no answer", ((TextView) page.findViewById(R.id.fido_register_tip)).getText().toString());
        page.findViewById(R.id.fido_register_skip).performClick();
        settle();
        assertEquals(ShowPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        guide.destroy();
    }

    @Test
    public void aKeyMadeOnThisDeviceSignsTheNextVerificationOfItsSiteOnly() throws Exception {
        ActivityController<FidoShellActivity> page = ceremony(true, String.format(CREATE, ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.fido_select_platform).performClick();
        settle();
        assertEquals("platform keys need a screen lock", "Set a screen lock on this device first.", outcome[0]);
        page.destroy();

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        outcome[0] = null;
        page = ceremony(true, String.format(CREATE, ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.fido_select_platform).performClick();
        settle();
        assertEquals("the key signed; no server here checks it", "no answer", outcome[0]);
        assertTrue(page.get().isFinishing());
        page.destroy();

        outcome[0] = null;
        page = ceremony(false, "{\"challenge\":\"BBEC\",\"rpId\":\"passport.example\"}");
        Dialog keys = ShadowDialog.getLatestDialog();
        ViewGroup column = (ViewGroup) ((ViewGroup) keys.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("a title and the one key made", 2, column.getChildCount());
        assertTrue(((TextView) column.getChildAt(1)).getText().toString().startsWith("ann@example.org"));
        column.getChildAt(1).performClick();
        settle();
        assertEquals("the key signed; no server here checks it", "no answer", outcome[0]);
        page.destroy();

        outcome[0] = null;
        page = ceremony(false, "{\"challenge\":\"CBEC\",\"rpId\":\"other.example\",\"allowCredentials\":[{\"id\":\"AAAA\",\"type\":\"public-key\"}]}");
        ShadowDialog.getLatestDialog().findViewById(R.id.fido_select_platform).performClick();
        settle();
        assertEquals("This device holds no security key for your account.", outcome[0]);
        page.destroy();
    }

    @Test
    public void aUsbKeyIsWaitedForTenSeconds() throws Exception {
        ActivityController<FidoShellActivity> page = ceremony(true, String.format(CREATE, ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.fido_select_usb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(outcome[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("usb not found", outcome[0]);
        page.destroy();
    }
}
