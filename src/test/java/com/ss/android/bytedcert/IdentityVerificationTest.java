package com.ss.android.bytedcert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import com.ss.android.bytedcert.activities.BytedCertSdkActivity;
import com.ss.android.bytedcert.activities.OCRManualActivity;
import com.ss.android.bytedcert.cache.CertModelCache;
import com.ss.android.cert.manager.jsb.CertOpenByteCertMethod;
import com.ss.android.cert.manager.jsb.idl.AbsCertOpenByteCertMethodIDL.CertOpenByteCertParamModel;
import com.ss.android.cert.manager.jsb.idl.AbsCertOpenByteCertMethodIDL.CertOpenByteCertResultModel;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The identity check over its SDK stand-in: the ID card photo page, the verification and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationTest {
    private final ActivityController<Activity> hostPage = Robolectric.buildActivity(Activity.class).setup();
    private final Activity host = hostPage.get();

    @After
    public void close() {
        CertModelCache.models.clear();
        hostPage.destroy();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCardPhotoIsSentForReadingAndAnUnreadCardCanBeLeft() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BytedCertSdkActivity.checkPermissionAndLaunch(host, 7, OCRManualActivity.getLaunchApi("front"), null);
        Intent launch = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("front", launch.getStringExtra("type"));
        ActivityController<OCRManualActivity> page = Robolectric.buildActivity(OCRManualActivity.class, launch).setup();
        OCRManualActivity ocr = page.get();
        assertEquals("Place the front of your ID card in the frame",
                ((TextView) ocr.findViewById(R.id.ocr_take_photo_prompt_text)).getText().toString());

        ocr.findViewById(R.id.ocr_take_photo_take).performClick();
        settle();
        assertNotNull(CertModelCache.models.get("front").getBitmap());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The identity verification service is not available", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ocr).getResultCode());
        assertEquals(-1001, shadowOf(ocr).getResultIntent().getIntExtra("status", 0));
        assertTrue(ocr.isFinishing());
        page.destroy();
    }

    @Test
    public void theBridgeRunsTheVerificationOfTheRegisteredSdk() throws Exception {
        List<String> answers = new ArrayList<>();
        CompletionBlock<CertOpenByteCertResultModel> callback = new CompletionBlock<CertOpenByteCertResultModel>() {
            @Override
            public void onSuccess(CertOpenByteCertResultModel result) {
                answers.add(result.getErrorCode() + " " + result.getErrorMsg() + " " + result.getTicket());
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add("failure " + message);
            }
        };
        CertOpenByteCertMethod method = new CertOpenByteCertMethod();
        method.handle(() -> null, new CertOpenByteCertParamModel("login", null, null, null, null, null, null, null, true), callback);
        IBDXBridgeContext page = () -> host;
        method.handle(page, new CertOpenByteCertParamModel("login", null, "t-1", null, null, null, null, null, false), callback);
        settle();
        method.handle(page, new CertOpenByteCertParamModel("login", null, "t-2", null, null, null, null, null, true), callback);
        settle();
        assertEquals("failure bridgeContext.getOwnerActivity() return null", answers.get(0));
        assertEquals("-1005 The identity verification service is not available t-1", answers.get(1));
        assertEquals("-1005 The identity verification service is not available null", answers.get(2));
    }
}
