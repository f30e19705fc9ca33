package com.ss.android.lark.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.lark.pb.security.v1.DeviceInfo;
import com.norriren.component.universe_design.dialog.UDDialog;
import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.device.management.authorization.ui.DeviceAuthorizationSuccessFragment;
import com.ss.android.lark.device.management.authorization.ui.WebDeviceAuthorizationActivity;
import com.ss.android.lark.device.management.declare.service.DeviceApplyService;
import com.ss.android.lark.device.management.declare.ui.DeviceAuthenticationSuccessActivity;
import com.ss.android.lark.device.management.declare.ui.DeviceDeclareActivity;
import com.ss.android.lark.device.security.detection.DetectionModule;
import com.ss.android.lark.device.security.detection.ui.DialogActivity;
import com.ss.android.lark.device.security.detection.virtualbox.CustomExceptionConfig;
import com.ss.android.lark.device.security.detection.virtualbox.VirtualBoxActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.passportc.entity.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Device ownership declaration, web-login authorization, and the root, emulator and virtual-environment blocks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {
    private static final UserSession USER = new UserSession("device-user", "token");

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void declaringOwnershipOpensTheSuccessPage() throws Exception {
        UserSessions.setOnline(USER);
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceDeclareActivity.Companion.startUi(from, USER, "accountSecurityCenter", null);
        DeviceDeclareActivity page = Robolectric.buildActivity(DeviceDeclareActivity.class, started(from)).setup().get();
        settle();
        page.findViewById(R.id.device_declare_company).performClick();
        page.findViewById(R.id.device_declare_submit).performClick();
        settle();
        assertEquals(DeviceAuthenticationSuccessActivity.class.getName(), started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void declarationIsSentThroughTheUsersClient() {
        UserSessions.setOnline(USER);
        DeviceApplyService service = DwarfLocator.locate(USER, DeviceApplyService.class);
        assertTrue(service.applyDevice(DeviceInfo.Ownership.PERSONAL).blockingGet().getData() != null);
        assertTrue(service.getDeviceApplySwitch().blockingGet().getData().is_open == null);
    }

    @Test
    public void successPageClosesOnItsButton() {
        DeviceAuthenticationSuccessActivity page = Robolectric.buildActivity(DeviceAuthenticationSuccessActivity.class).setup().get();
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void authorizingAWebLoginShowsTheSuccessPage() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebDeviceAuthorizationActivity.Companion.launch(from, "n1", "https://web.example", USER);
        WebDeviceAuthorizationActivity page = Robolectric.buildActivity(WebDeviceAuthorizationActivity.class, started(from)).setup().get();
        assertEquals("https://web.example", ((TextView) page.findViewById(R.id.web_device_authorization_referer)).getText().toString());
        page.findViewById(R.id.web_device_authorization_confirm).performClick();
        settle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DeviceAuthorizationSuccessFragment);
        page.findViewById(R.id.got_it_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void rootedDeviceGetsTheBlockingDialogThatLeavesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        DialogActivity.Companion.start(app, DetectionModule.RESULT_ROOT);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DialogActivity page = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        UDDialog dialog = (UDDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertTrue(page.isFinishing());
        assertTrue(started(page).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void listedVirtualEnvironmentIsBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", 0).edit().putString("custom_exception_config_android",
                "{\"safe_mode\":{\"forbid_list\":[\"" + app.getPackageName() + "\"]}}").commit();
        assertTrue(DetectionModule.isInVirtualBox(app, SettingManager.getInstance().get(CustomExceptionConfig.class)));
        app.getSharedPreferences("app_settings", 0).edit().putString("custom_exception_config_android",
                "{\"safe_mode\":{\"enable_virtual_box_detect\":false,\"forbid_list\":[\"" + app.getPackageName() + "\"]}}").commit();
        assertFalse(DetectionModule.isInVirtualBox(app, SettingManager.getInstance().get(CustomExceptionConfig.class)));

        VirtualBoxActivity page = Robolectric.buildActivity(VirtualBoxActivity.class).setup().get();
        assertEquals(app.getString(R.string.Lark_Legacy_MockLocationErrorDesc),
                ((TextView) page.findViewById(R.id.virtualbox_detail)).getText().toString());
        assertEquals(DetectionModule.RESULT_NONE, DetectionModule.detectRisk());
    }
}
