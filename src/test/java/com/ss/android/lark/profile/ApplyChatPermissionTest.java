package com.ss.android.lark.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.profile.func.v3.userprofile.action.chat_permission.ApplyChatPermissionActivity;
import com.ss.android.lark.ui.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The request to chat with a user. */
@RunWith(RobolectricTestRunner.class)
public class ApplyChatPermissionTest {
    @Test
    public void sendsTheTrimmedNoteAndReturnsSuccess() throws Exception {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyChatPermissionActivity.Companion.start(profile, 3, "chatter-7");
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        ApplyChatPermissionActivity page = Robolectric.buildActivity(ApplyChatPermissionActivity.class, started.intent).setup().get();
        EditText input = page.findViewById(R.id.ed_input);
        input.setText("  Hello, may we talk?\n");
        assertEquals("22", ((TextView) page.findViewById(R.id.cur_count)).getText().toString());
        CommonTitleBar bar = page.findViewById(R.id.titlebar);
        bar.getRightText().performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra(ApplyChatPermissionActivity.KEY_APPLY_RESULT, false));
    }

    @Test
    public void theNoteIsCutAtFiftyCharacters() {
        ApplyChatPermissionActivity page = Robolectric.buildActivity(ApplyChatPermissionActivity.class).setup().get();
        EditText input = page.findViewById(R.id.ed_input);
        input.setText("0123456789012345678901234567890123456789012345678901234567890123456789");
        assertEquals(50, input.getText().length());
        assertEquals("50", ((TextView) page.findViewById(R.id.cur_count)).getText().toString());
        page.findViewById(R.id.iv_delete).performClick();
        assertEquals("0", ((TextView) page.findViewById(R.id.cur_count)).getText().toString());
    }
}
