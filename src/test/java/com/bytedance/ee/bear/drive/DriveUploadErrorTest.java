package com.bytedance.ee.bear.drive;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.drive.biz.upload.error.DriveUploadErrorTipsActivity;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DriveUploadErrorTest {
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refusedUploadShowsItsTipAndClosesOnGotIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveUploadErrorTipsActivity.class)
                .putExtra("drive_upload_error", 13001);
        DriveUploadErrorTipsActivity activity = Robolectric.buildActivity(DriveUploadErrorTipsActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(shows(root, "The server refused this upload."));
        root.findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertTrue(activity.isFinishing());
    }
}
