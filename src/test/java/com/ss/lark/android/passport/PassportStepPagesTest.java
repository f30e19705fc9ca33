package com.ss.lark.android.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.main.app.MainActivity;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.android.lark.passport.infra.service.PassportServiceLocator;
import com.ss.android.lark.passport.signinsdk_api.account.User;
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload;
import com.ss.android.lark.passportc.api.UserSessions;
import com.norriren.component.dybrid.h5api.api.H5Event;
import com.ss.android.lark.passport.infra.service.ICallOPAbilityService;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.lark.android.passport.biz.feature.bind_email.BindEmailActivity;
import com.ss.lark.android.passport.biz.feature.credential.set.SetCredentialActivity;
import com.ss.lark.android.passport.biz.feature.show_page.ShowPageActivity;
import com.ss.lark.android.passport.biz.feature.deviceid.DeviceIDProcessActivity;
import com.ss.lark.android.passport.biz.feature.deviceid.DeviceIdCheck;
import com.ss.lark.android.passport.biz.feature.eraser.LogoutAllEraserActivity;
import com.ss.lark.android.passport.biz.feature.mfa.MFATransparentActivity;
import com.ss.lark.android.passport.biz.feature.qrlogin.QRLoginProvideActivity;
import com.ss.lark.android.passport.biz.openapp.permission.OpenApiRequestPermissionActivity;
import com.ss.lark.android.passport.biz.openapp.permission.management.AuthManagementWebActivity;
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthParams;
import com.ss.android.lark.passport.signinsdk_api.base.auth.AuthResult;
import android.app.Dialog;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowDialog;
import com.ss.android.lark.passport.infra.base.network.consistent.entity.UserCenter;
import android.widget.ImageView;
import com.ss.lark.android.passport.biz.feature.mfa.MFAVerifyCompleteStepInfo;
import com.ss.lark.android.passport.biz.feature.request_access.RequestAccessActivity;
import com.ss.lark.android.passport.biz.feature.switch_user_list.SwitchUserListActivity;
import com.ss.lark.android.passport.biz.feature.verifylist.VerifyListActivity;
import com.ss.lark.android.passport.biz.feature.country.CountryPickerContent;
import com.ss.lark.android.passport.biz.feature.country.dialog.CountryPickerDialogBuilder;
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean;
import androidx.fragment.app.FragmentActivity;
import java.util.Arrays;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The passport's step pages, opened by the router from a server step, and its web abilities. */
@RunWith(RobolectricTestRunner.class)
public class PassportStepPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<Activity> hostPage = Robolectric.buildActivity(Activity.class).setup();
    private final Activity host = hostPage.get();

    @After
    public void signOut() {
        PassportServiceLocator.userService().removeAllUsers();
        hostPage.destroy();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final String ACCESS_FORM = "{\"title\":\"Ask for access\",\"approval_type\":\"app\",\"approval_code\":\"A1\","
            + "\"app_info\":[{\"app_id\":\"a1\",\"app_name\":\"Docs\"}],\"approval_users\":[{\"user_id\":\"u9\",\"name\":\"Ada\"}]}";

    private <T extends Activity> ActivityController<T> routed(Class<T> page, String step, String info) {
        RouterHelper.navigate(host, new BaseStepData(step, info), 0, UniContext.newInstance("test", true), BizFlowPayload.empty());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void theAccessFormShowsTheAppAndSubmitsTheReason() throws Exception {
        ActivityController<RequestAccessActivity> page = routed(RequestAccessActivity.class, "approval_form", ACCESS_FORM);
        Activity form = page.get();
        assertEquals("Docs", ((TextView) form.findViewById(R.id.request_access_app)).getText().toString());
        assertEquals("Ada", ((TextView) form.findViewById(R.id.request_access_approver)).getText().toString());
        ((EditText) form.findViewById(R.id.request_access_reason)).setText("  month-end report ");
        form.findViewById(R.id.request_access_submit).performClick();
        assertFalse(form.findViewById(R.id.request_access_submit).isEnabled());
        settle();
        assertEquals("Request submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.request_access_submit).isEnabled());
        page.destroy();
    }

    @Test
    public void aMigratedDeviceSignsEveryoneOutOnceAndOpensTheMainWindow() {
        DeviceIdCheck.setOneKeyMigrate(true);
        assertFalse("the device is its own", DeviceIdCheck.needMigrate());
        app.getSharedPreferences("applog_stats", 0).edit().putString("device_fingerprint", "another-phone").commit();
        DeviceIdCheck.markNewMachineNeedClear();
        assertTrue(DeviceIdCheck.needMigrate());

        PassportServiceLocator.userService().signIn(new User("u1", "s1", "Ann"));
        ActivityController<DeviceIDProcessActivity> page = Robolectric.buildActivity(DeviceIDProcessActivity.class).setup();
        assertTrue("the loading view shows", ((android.widget.ImageView) page.get().findViewById(R.id.passport_did_process_top_loading)).getDrawable() != null);
        assertTrue(PassportServiceLocator.userService().getAllUserList().isEmpty());
        assertTrue(DeviceIdCheck.INSTANCE.hadClear());
        assertFalse(DeviceIdCheck.needMigrate());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent main = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(page.get().isFinishing());
        page.destroy();
    }

    @Test
    public void mfaRoutesToTheStepAndHandsBackTheTokenOrTheCancel() {
        String[] result = new String[1];
        IGetDataCallback<String> callback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result[0] = "token:" + data;
            }

            @Override
            public void onError(ErrorResult error) {
                result[0] = "error:" + error.getDebugMsg();
            }
        };
        MFATransparentActivity.start(host, "key-1", null, new BaseStepData("approval_form", ACCESS_FORM),
                UniContext.newInstance("mfa", true), BizFlowPayload.empty(), callback);
        ActivityController<MFATransparentActivity> mfa = Robolectric.buildActivity(MFATransparentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(RequestAccessActivity.class.getName(), shadowOf(mfa.get()).getNextStartedActivity().getComponent().getClassName());
        MFAVerifyCompleteStepInfo done = new MFAVerifyCompleteStepInfo();
        done.setMfaToken("t-42");
        MFATransparentActivity.startForMFACompleted(host, BizFlowPayload.empty(), done);
        mfa.newIntent(shadowOf(host).getNextStartedActivity());
        assertEquals("token:t-42", result[0]);
        assertTrue(mfa.get().isFinishing());
        mfa.destroy();

        MFATransparentActivity.start(host, "key-2", null, new BaseStepData("approval_form", ACCESS_FORM),
                UniContext.newInstance("mfa", true), BizFlowPayload.empty(), callback);
        mfa = Robolectric.buildActivity(MFATransparentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        mfa.pause().resume();
        assertEquals("error:mfa cancel", result[0]);
        mfa.destroy();
    }

    @Test
    public void switchBindEmailAndEraseAllAccounts() throws Exception {
        PassportServiceLocator.userService().signIn(new User("u1", "s1", "Ann"));
        PassportServiceLocator.userService().signIn(new User("u2", "s2", "Bob"));
        ActivityController<SwitchUserListActivity> list = routed(SwitchUserListActivity.class, "switch_user_list", "{}");
        ViewGroup rows = list.get().findViewById(R.id.switch_user_list);
        assertEquals("Ann", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Bob (current)", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals("u1", UserSessions.getDefaultSession().getUserId());
        assertTrue(list.get().isFinishing());
        list.destroy();

        ActivityController<BindEmailActivity> bind = routed(BindEmailActivity.class, "add_email", "{\"subtitle\":\"For sign-in\"}");
        TextView tip = bind.get().findViewById(R.id.tvBindEmailTip);
        assertEquals("For sign-in", tip.getText().toString());
        ((EditText) bind.get().findViewById(R.id.edit_email_input)).setText("ann@");
        bind.get().findViewById(R.id.bind_email_next).performClick();
        assertEquals("Enter a valid e-mail address.", tip.getText().toString());
        ((EditText) bind.get().findViewById(R.id.edit_email_input)).setText(" ann@example.org ");
        bind.get().findViewById(R.id.bind_email_next).performClick();
        settle();
        assertTrue(bind.get().isFinishing());
        bind.destroy();

        LogoutAllEraserActivity.Companion.launch(host, null, UniContext.newInstance("eraser", true));
        ActivityController<LogoutAllEraserActivity> eraser = Robolectric.buildActivity(LogoutAllEraserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(PassportServiceLocator.userService().getAllUserList().isEmpty());
        assertNull(PassportServiceLocator.userService().getForegroundUser());
        eraser.get().findViewById(R.id.passport_eraser_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(eraser.get()).getNextStartedActivity().getComponent().getClassName());
        eraser.destroy();
    }

    @Test
    public void aShownPageLeadsToSettingTheCredential() throws Exception {
        ActivityController<ShowPageActivity> shown = routed(ShowPageActivity.class, "show_page", "{\"img_type\":1,\"title\":\"Almost there\","
                + "\"button_list\":[{\"text\":\"Set a password\",\"next\":{\"next_step\":\"set_credential_new\",\"step_info\":{\"title\":\"New password\"}}}]}");
        ViewGroup state = shown.get().findViewById(R.id.ud_empty_state);
        assertEquals("Almost there", ((TextView) state.getChildAt(1)).getText().toString());
        TextView button = (TextView) state.getChildAt(3);
        assertEquals("Set a password", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(SetCredentialActivity.class.getName(), next.getComponent().getClassName());
        shown.destroy();

        ActivityController<SetCredentialActivity> set = Robolectric.buildActivity(SetCredentialActivity.class, next).setup();
        Activity page = set.get();
        assertEquals("New password", ((TextView) page.findViewById(R.id.set_credential_title)).getText().toString());
        ((EditText) page.findViewById(R.id.set_credential_input)).setText("Secret-1");
        ((EditText) page.findViewById(R.id.set_credential_confirm)).setText("Secret-2");
        page.findViewById(R.id.set_credential_next).performClick();
        assertEquals("The passwords do not match.", ((TextView) page.findViewById(R.id.set_credential_tip)).getText().toString());
        ((EditText) page.findViewById(R.id.set_credential_confirm)).setText("Secret-1");
        page.findViewById(R.id.set_credential_next).performClick();
        settle();
        assertTrue(page.isFinishing());
        set.destroy();
    }

    @Test
    public void webAbilityChecksItsStepThenAsksTheOpenPlatform() throws Exception {
        ICallOPAbilityService service = ApiUtils.getApi(ICallOPAbilityService.class);
        List<JSONObject> answers = new ArrayList<>();
        H5Event event = new H5Event("authorizedOperation", new JSONObject(), null, answer -> {
            answers.add(answer);
            return kotlin.Unit.INSTANCE;
        });
        service.authorizedOperation(host, event, new JSONObject("{\"configAuth\":{\"appId\":\"cli_1\"}}"));
        assertEquals("authorizedOperation param error, flow Type is null", answers.get(0).getString("errMsg"));

        service.authorizedOperation(host, event, new JSONObject("{\"flowType\":\"getDeviceID\",\"configAuth\":{\"appId\":\"cli_1\",\"openId\":\"ou_7\"}}"));
        settle();
        assertEquals(2, answers.size());
        assertFalse(answers.get(1).getBoolean("success"));
        assertEquals("no answer", answers.get(1).getString("errMsg"));
    }

    @Test
    public void theLoginCodeIsShownForAnotherDeviceOnlyWithinAFlow() {
        QRLoginProvideActivity.start(host, "tok-1", BizFlowPayload.empty(), 0L);
        ActivityController<QRLoginProvideActivity> bare = Robolectric.buildActivity(QRLoginProvideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertNull(bare.get().findViewById(R.id.qr_login_code));
        bare.destroy();

        QRLoginProvideActivity.start(host, "tok-1", BizFlowPayload.create(new UserCenter()), 0L);
        ActivityController<QRLoginProvideActivity> page = Robolectric.buildActivity(QRLoginProvideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity qr = page.get();
        assertTrue(((ImageView) qr.findViewById(R.id.qr_login_code)).getDrawable() != null);
        String appName = qr.getApplicationInfo().loadLabel(qr.getPackageManager()).toString();
        assertEquals("Scan this code with " + appName + " on a device where you are signed in.",
                ((TextView) qr.findViewById(R.id.qr_login_scan_tip)).getText().toString());
        assertFalse("ready: the refresh mask is gone", qr.findViewById(R.id.qr_login_refresh_mask).isClickable());
        qr.findViewById(R.id.qr_login_back).performClick();
        assertTrue(qr.isFinishing());
        page.destroy();
    }

    @Test
    public void aThirdPartyRequestAsksTheServerAndACancelReachesTheApp() throws Exception {
        String[] result = new String[1];
        OpenApiRequestPermissionActivity.Companion.launch(host, new AuthParams("cli_1", "contact:read", "s-9"), new IGetDataCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult data) {
                result[0] = "code:" + data.getCode();
            }

            @Override
            public void onError(ErrorResult error) {
                result[0] = "error:" + error.getDebugMsg();
            }
        });
        ActivityController<OpenApiRequestPermissionActivity> consent = Robolectric.buildActivity(OpenApiRequestPermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Error -1: no answer", ((TextView) dialog.findViewById(R.id.permission_error_code)).getText().toString());
        dialog.findViewById(R.id.permission_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error:user cancel", result[0]);
        assertTrue(consent.get().isFinishing());
        consent.destroy();

        AuthManagementWebActivity.start(host, false);
        ActivityController<AuthManagementWebActivity> management = Robolectric.buildActivity(AuthManagementWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        settle();
        WebView page = ((com.bytedance.lark.webview.container.impl.WebBaseFragment) management.get().getSupportFragmentManager().getFragments().get(0)).webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://passport.example/accounts/security/authorization?lang="));
        management.destroy();
    }

    @Test
    public void aRequestOutlivesACollectionAndARecreationAndStillReachesTheApp() throws Exception {
        List<String> errors = new ArrayList<>();
        OpenApiRequestPermissionActivity.Companion.launch(host, new AuthParams("cli_2", "calendar:read", "s-2"), new IGetDataCallback<AuthResult>() {
            @Override public void onSuccess(AuthResult data) { }

            @Override public void onError(ErrorResult error) { errors.add(error.getDebugMsg()); }
        });
        System.gc();
        ActivityController<OpenApiRequestPermissionActivity> consent = Robolectric.buildActivity(OpenApiRequestPermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        settle();
        consent.recreate();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("user cancel"), errors);
        consent.destroy();
    }

    @Test
    public void theEraserStartsWithoutAUnifiedContext() {
        LogoutAllEraserActivity.Companion.launch(host, null, null);
        ActivityController<LogoutAllEraserActivity> eraser = Robolectric.buildActivity(LogoutAllEraserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(eraser.get().findViewById(R.id.passport_eraser_done).isShown());
        eraser.destroy();
    }

    private static final String VERIFY_LIST = "{\"title\":\"Verify another way\",\"flow_type\":\"login\",\"enable_client_login_memory\":true,"
            + "\"verify_list\":[{\"type\":\"verify_code_mobile\",\"title\":\"SMS code\"},{\"type\":\"verify_pwd\",\"title\":\"Password\"},"
            + "{\"type\":\"verify_otp\",\"title\":\"Authenticator\"},{\"type\":\"verify_fido\",\"title\":\"Security key\"}]}";

    private static String shownMethod(Activity page) {
        return ((TextView) page.findViewById(R.id.verify_method_title)).getText().toString();
    }

    @Test
    public void theVerifyListSwitchesMethodAndRemembersTheOneThatWorked() throws Exception {
        ActivityController<SetCredentialActivity> set = routed(SetCredentialActivity.class, "set_credential_new", "{}");
        ((EditText) set.get().findViewById(R.id.set_credential_input)).setText("Secret-1");
        ((EditText) set.get().findViewById(R.id.set_credential_confirm)).setText("Secret-1");
        set.get().findViewById(R.id.set_credential_next).performClick();
        settle();
        set.destroy();
        ActivityController<VerifyListActivity> list = routed(VerifyListActivity.class, "verify_list", VERIFY_LIST);
        settle();
        Activity page = list.get();
        assertEquals("SMS code", shownMethod(page));
        page.findViewById(R.id.verify_method_switch).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Verify another way", ((TextView) dialog.findViewById(R.id.auth_switch_title)).getText().toString());
        RecyclerView methods = dialog.findViewById(R.id.auth_switch_list);
        methods.measure(0, 0);
        methods.layout(0, 0, 1000, 1000);
        assertEquals(3, methods.getAdapter().getItemCount());
        methods.getChildAt(0).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Password", shownMethod(page));
        page.findViewById(R.id.verify_method_next).performClick();
        assertEquals("Enter the code first.", ((TextView) page.findViewById(R.id.verify_method_tip)).getText().toString());
        ((EditText) page.findViewById(R.id.verify_method_input)).setText("Secret-2");
        page.findViewById(R.id.verify_method_next).performClick();
        settle();
        assertFalse(page.isFinishing());
        assertEquals("Wrong password.", ((TextView) page.findViewById(R.id.verify_method_tip)).getText().toString());
        ((EditText) page.findViewById(R.id.verify_method_input)).setText("Secret-1");
        page.findViewById(R.id.verify_method_next).performClick();
        settle();
        assertTrue(page.isFinishing());
        list.destroy();

        ActivityController<VerifyListActivity> again = routed(VerifyListActivity.class, "verify_list", VERIFY_LIST);
        settle();
        assertEquals("Password", shownMethod(again.get()));
        again.get().findViewById(R.id.verify_method_switch).performClick();
        settle();
        laidOut(ShadowDialog.getLatestDialog(), R.id.auth_switch_list).getChildAt(2).performClick();
        settle();
        assertEquals("Security key", shownMethod(again.get()));
        again.get().findViewById(R.id.verify_method_next).performClick();
        settle();
        assertEquals("the server gave no key options", "no answer",
                ((TextView) again.get().findViewById(R.id.verify_method_tip)).getText().toString());
        again.destroy();
    }

    private static RecyclerView laidOut(Dialog dialog, int id) {
        RecyclerView rows = dialog.findViewById(id);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    @Test
    public void theCountryPickerHandsOnThePickedCountryAndCloses() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> picked = new ArrayList<>();
        CountryPickerContent.CountryPickerDependency dependency = new CountryPickerContent.CountryPickerDependency() {
            @Override
            public List<CountryBean> getCountries() {
                return Arrays.asList(new CountryBean("France", "+33"), new CountryBean("Japan", "+81"));
            }

            @Override
            public void onCountrySelected(CountryBean country) {
                picked.add(country.getCode());
            }
        };
        Dialog dialog = new CountryPickerDialogBuilder(page.get()).setDependency(dependency).show();
        RecyclerView rows = laidOut(dialog, R.id.rv_country);
        assertEquals(2, rows.getChildCount());
        assertEquals("France", ((TextView) rows.getChildAt(0).findViewById(R.id.country_name)).getText().toString());
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("+81"), picked);
        assertFalse(dialog.isShowing());

        dialog = new CountryPickerDialogBuilder(page.get()).setDependency(dependency)
                .setCountries(Arrays.asList(new CountryBean("Chile", "+56"))).show();
        assertEquals("the last pick is not this picker's", 1, picked.size());
        rows = laidOut(dialog, R.id.rv_country);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals(Arrays.asList("+81", "+56"), picked);
        page.destroy();
    }
}
