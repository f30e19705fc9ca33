package com.ss.android.lark.thirdshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.thirdshare.base.export.ShareActionType;
import com.ss.android.lark.thirdshare.base.export.ShareEntity;
import com.ss.android.lark.thirdshare.lark.china.ui.ShareDebugActivity;
import com.ss.android.lark.thirdshare.lark.export.inapp.InAppShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sharing (app-b-31): the share-payload debug page and the in-app "send to chat" target. */
@RunWith(RobolectricTestRunner.class)
public class ThirdShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appB31_theDebugPageShowsWhatIsSharedAndSendToChatIsATarget() {
        ShareDebugActivity.start("Weekly report", "Numbers are up", "https://docs.example/r/1");
        ActivityController<ShareDebugActivity> text = Robolectric.buildActivity(ShareDebugActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TextView shown = text.get().findViewById(R.id.sdTextTv);
        assertEquals("title: Weekly report\ncontent: Numbers are up\nurl: https://docs.example/r/1", shown.getText().toString());
        text.get().findViewById(R.id.sdBackTv).performClick();
        assertTrue(text.get().isFinishing());
        text.destroy();

        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShareDebugActivity.start(image);
        ActivityController<ShareDebugActivity> picture = Robolectric.buildActivity(ShareDebugActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ImageView imageView = picture.get().findViewById(R.id.sdImageIv);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertTrue(imageView.getDrawable() != null);
        picture.destroy();

        ShareActionType inApp = InAppShare.getInAppAction();
        assertEquals(inApp, ShareActionType.getShareActionType("inapp", false));
        assertEquals(R.string.Lark_IMGroups_ShareSendToChat_ButtonText, inApp.getItemInfo().getTitleRes());
        inApp.getClickListener().onClick(app, new ShareEntity("t", "c", null, null));
    }
}
