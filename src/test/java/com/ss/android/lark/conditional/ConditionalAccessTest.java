package com.ss.android.lark.conditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.security.v1.ConditionalAccessState;
import com.bytedance.lark.pb.security.v1.DeviceApplyRequest;
import com.bytedance.lark.pb.security.v1.DeviceInfo;
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoResponse;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.conditional.access.device.ui.UserScopeDeviceDeclareActivity;
import com.ss.android.lark.conditional.access.device.viewmodel.DeviceDeclareViewModel;
import com.ss.android.lark.conditional.access.network.service.ConditionalAccessNetDependency;
import com.ss.android.lark.conditional.access.nopermission.manager.PopupDialogHolder;
import com.ss.android.lark.conditional.access.nopermission.ui.NetworkNoPermissionFragment;
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionActivity;
import com.ss.android.lark.conditional.access.nopermission.ui.PopupWindowActivityV2;
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction;
import com.ss.android.lark.conditional.access.utils.NoPermissionType;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Conditional access: the no-permission page, the security-policy dialogs, the device declaration. */
@RunWith(RobolectricTestRunner.class)
public class ConditionalAccessTest {
    private static final UserSession USER = new UserSession("scs-user", "t");

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void state(boolean allowed, boolean authenticated) throws Exception {
        SdkCore.getInstance().send(Command.PUT_CONDITIONAL_ACCESS_STATE, new ConditionalAccessState.Builder()
                .access_allowed(allowed).device_authenticated(authenticated).build().encode());
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void signIn() {
        UserSessions.setOnline(USER);
        PopupDialogHolder.setActivityReference(null);
        PopupDialogHolder.setCurrentAction(null);
    }

    @Test
    public void deniedPageStaysUntilThePolicyAdmitsTheDevice() throws Exception {
        state(false, false);
        NoPermissionActivity.Companion.startUi(RuntimeEnvironment.getApplication(), NoPermissionType.NETWORK, new Bundle(), USER);
        ActivityController<NoPermissionActivity> controller = Robolectric.buildActivity(NoPermissionActivity.class, nextStarted()).setup();
        NoPermissionActivity page = controller.get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("1") instanceof NetworkNoPermissionFragment);
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_retry).performClick();
        await(() -> false);
        assertFalse(page.isFinishing());
        state(true, false);
        page.findViewById(R.id.btn_retry).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void coveringThePageStartsItAgain() {
        NoPermissionActivity.Companion.startUi(RuntimeEnvironment.getApplication(), NoPermissionType.DEVICE_OS, new Bundle(), USER);
        Intent intent = nextStarted();
        ActivityController<NoPermissionActivity> controller = Robolectric.buildActivity(NoPermissionActivity.class, intent).setup();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        Intent again = nextStarted();
        assertEquals(NoPermissionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(NoPermissionType.DEVICE_OS.getValue(), again.getIntExtra("unauthorized_type", 0));
    }

    @Test
    public void noPermissionPageOfNoKnownTypeCloses() {
        ActivityController<NoPermissionActivity> controller = Robolectric.buildActivity(NoPermissionActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    private static PopupWindowActivityV2 popup(Intent intent) {
        ActivityController<PopupWindowActivityV2> controller = Robolectric.buildActivity(PopupWindowActivityV2.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void deviceCertificateDialogsLeadFromConfirmToAuthenticatedResult() throws Exception {
        state(false, true);
        InternalSecurityAction action = new InternalSecurityAction("file_download", "docs");
        PopupDialogHolder.setCurrentAction(action);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), PopupWindowActivityV2.class).putExtra("DIALOG_TYPE", 20);
        PopupWindowActivityV2 host = popup(first);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertTrue(host.isFinishing());
        Intent authenticating = nextStarted();
        assertEquals(21, authenticating.getIntExtra("DIALOG_TYPE", -1));
        popup(authenticating);
        Supplier<Intent> result = () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        await(() -> result.get() != null);
        assertEquals(22, nextStarted().getIntExtra("DIALOG_TYPE", -1));
    }

    @Test
    public void aDuplicatePopupClosingLeavesTheShowingOneAndItsAction() {
        InternalSecurityAction action = new InternalSecurityAction("file_download", "docs");
        PopupDialogHolder.setCurrentAction(action);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupWindowActivityV2.class).putExtra("DIALOG_TYPE", 20);
        PopupWindowActivityV2 host = popup(intent);
        ActivityController<PopupWindowActivityV2> duplicate = Robolectric.buildActivity(PopupWindowActivityV2.class, intent).setup();
        assertTrue(duplicate.get().isFinishing());
        duplicate.destroy();
        assertSame(host, PopupDialogHolder.getActivityReference().get());
        assertSame(action, PopupDialogHolder.getCurrentAction());
    }

    @Test
    public void aNewIntentWithNoLivePopupShowsTheNewRequest() {
        ActivityController<PopupWindowActivityV2> controller = Robolectric.buildActivity(PopupWindowActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), PopupWindowActivityV2.class)).setup();
        PopupDialogHolder.setActivityReference(null);
        PopupDialogHolder.setCurrentAction(new InternalSecurityAction("file_download", "docs"));
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), PopupWindowActivityV2.class).putExtra("DIALOG_TYPE", 20));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertEquals(21, nextStarted().getIntExtra("DIALOG_TYPE", -1));
    }

    @Test
    public void blockedOperationShowsTheNotAllowedDialogAndGotItClosesIt() {
        PopupWindowActivityV2 host = popup(new Intent(RuntimeEnvironment.getApplication(), PopupWindowActivityV2.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void declaringTheDeviceCompanyOwnedClosesThePage() throws Exception {
        SdkCore.getInstance().send(Command.PUT_DEVICE_APPLY_INFO, new GetDeviceApplyInfoResponse.Builder()
                .device_info(new DeviceInfo.Builder().device_name("Pixel test").build()).build().encode());
        UserScopeDeviceDeclareActivity.Companion.startWithSession(RuntimeEnvironment.getApplication(), USER);
        UserScopeDeviceDeclareActivity page = Robolectric.buildActivity(UserScopeDeviceDeclareActivity.class, nextStarted()).setup().get();
        TextView name = page.findViewById(R.id.device_declare_name);
        await(() -> "Pixel test".contentEquals(name.getText()));
        assertEquals("Pixel test", name.getText().toString());
        ((RadioGroup) page.findViewById(R.id.device_declare_ownership)).check(R.id.device_declare_company);
        page.findViewById(R.id.device_declare_submit).performClick();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void declaringWithAReasonSendsTheReason() throws Exception {
        UserScopeDeviceDeclareActivity.Companion.startWithSession(RuntimeEnvironment.getApplication(), USER);
        UserScopeDeviceDeclareActivity page = Robolectric.buildActivity(UserScopeDeviceDeclareActivity.class, nextStarted()).setup().get();
        // What submit does while the feature gate asks for a reason.
        new ViewModelProvider(page).get(DeviceDeclareViewModel.class)
                .launchReasonEditPage(ConditionalAccessNetDependency.DeviceOwnership.Personal.getValue());
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.scs_declare_reason)).setText("field visits");
        page.findViewById(R.id.scs_declare_reason_submit).performClick();
        await(page::isFinishing);
        assertTrue(page.isFinishing());
        byte[][] sent = new byte[1][];
        SdkCore.getInstance().registerPush(Command.DEVICE_APPLY, (command, payload) -> sent[0] = payload);
        SdkCore.getInstance().requestPush(Command.DEVICE_APPLY);
        await(() -> sent[0] != null);
        DeviceApplyRequest request = DeviceApplyRequest.ADAPTER.decode(sent[0]);
        assertEquals(DeviceInfo.Ownership.PERSONAL, request.ownership);
        assertEquals("field visits", request.reason);
    }
}
