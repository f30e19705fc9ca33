package com.ss.android.lark.alchemy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.lark.alchemy.emm.EmmDependencyImpl;
import com.ss.android.lark.emm.api.IEMMService;
import com.ss.android.lark.passport_api.IPassportApi;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.utils.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device-management client (app-b-18), started with the app. */
@RunWith(RobolectricTestRunner.class)
public class EmmJobsTest {
    @Test
    public void appB18_failedManagementSignInSignsTheUserOut() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_settings", 0).edit()
                .putString("emm_config", "{\"emm_app_id\":\"a1\",\"emm_domain\":\"mdm.example\",\"emm_org_code\":\"org\"}")
                .commit();
        UserSessions.setOnline(new UserSession("u18", "token18"));
        boolean[] loggedOut = {false};
        ApiUtils.getApi(IPassportApi.class).registerLogoutListener(result -> loggedOut[0] = true);

        IEMMService emm = ApiUtils.getApi(IEMMService.class);
        emm.onInit(app, EmmDependencyImpl.INSTANCE);
        app.sendBroadcast(new Intent("com.ixvitro.action.self.ctrl.status").putExtra("type", 9).putExtra("code", 1017));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the management server is not reachable here, so the sign-in fails", loggedOut[0]);
        org.junit.Assert.assertNotEquals("u18", UserSessions.getDefaultSession().getUserId());
    }
}
