package com.ss.android.lark.auditsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ss.android.lark.auditsdk.v2.utils.AuditUtilsV2;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "blocked by policy" toast and dialog. */
@RunWith(RobolectricTestRunner.class)
public class AuditUtilsTest {
    @Test
    public void blockedActionIsToldInAToastOrADialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuditUtilsV2.INSTANCE.showAuthFailedToast(activity, null, null, R.string.app_b_ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OK is blocked by your organization's permission settings", ShadowToast.getTextOfLatestToast());

        boolean[] dismissed = {false};
        AuditUtilsV2.INSTANCE.showAuthFailedDialog(activity, null, "no", null, null, d -> dismissed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void messagePriorityIsResourceThenTextThenBlockedAction() {
        assertEquals("OK", AuditUtilsV2.INSTANCE.getAuthFailedMessage(R.string.app_b_ok, "text", R.string.app_b_leave));
        assertEquals("text", AuditUtilsV2.INSTANCE.getAuthFailedMessage(null, "text", R.string.app_b_leave));
        assertNull(AuditUtilsV2.INSTANCE.getAuthFailedMessage(null, null, null));
    }
}
