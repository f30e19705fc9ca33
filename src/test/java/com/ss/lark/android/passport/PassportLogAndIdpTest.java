package com.ss.lark.android.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passport.infra.entity.IdpInfo;
import com.ss.android.lark.passport.infra.service.IShareLogService;
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.lark.android.passport.biz.feature.idp.error.IdpUniformErrorActivity;
import com.ss.lark.android.passport.biz.feature.logupload.LogUploadActivity;
import com.ss.lark.android.passport.biz.service.impl.IdpLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log upload and sharing while signed out, the SSO error page and retry. */
@RunWith(RobolectricTestRunner.class)
public class PassportLogAndIdpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void gates(boolean share, boolean uploadPage) {
        app.getSharedPreferences("feature_gating", 0).edit().putBoolean("no_user.passport_share_log", share)
                .putBoolean("no_user.passport_no_user_log_upload", uploadPage).commit();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signedOutTheLogsAreUploadedOnTheUploadPageOrShared() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IShareLogService service = ApiUtils.getApi(IShareLogService.class);
        gates(true, true);
        service.checkGetAndShareLogFile(host);
        Intent upload = shadowOf(host).getNextStartedActivity();
        assertEquals(LogUploadActivity.class.getName(), upload.getComponent().getClassName());

        LogUploadActivity page = Robolectric.buildActivity(LogUploadActivity.class, upload).setup().get();
        ((EditText) page.findViewById(R.id.log_upload_code)).setText("482913");
        page.findViewById(R.id.log_upload_button).performClick();
        settle();
        View confirm = page.findViewById(R.id.log_upload_success_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        assertTrue(page.isFinishing());

        gates(true, false);
        service.checkGetAndShareLogFile(host);
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/x-gzip", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anSsoRetryWithoutTheProvidersStepShowsTheErrorPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdpUniformErrorActivity.launch(host, "Your SSO session expired", 40101, "log-77");
        IdpUniformErrorActivity error = Robolectric.buildActivity(IdpUniformErrorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Your SSO session expired", ((TextView) error.findViewById(R.id.idp_error_message)).getText().toString());
        assertEquals("Error code: 40101", ((TextView) error.findViewById(R.id.idp_error_code)).getText().toString());
        assertTrue(((TextView) error.findViewById(R.id.idp_error_logid)).getText().toString().contains("log-77"));

        IdpLoginHelper.retryIdpLogin(host, new IdpInfo("saml", "tenant-1", "", "", null, null, true,
                BizFlowPayload.empty()), null);
        settle();
        Intent again = shadowOf(host).getNextStartedActivity();
        assertEquals(IdpUniformErrorActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(-80010003, again.getIntExtra("display_code", 0));
        assertEquals("tenant-1", IdpLoginHelper.INSTANCE.getIdpInfo().getTenantKey());
    }
}
