package com.ss.android.lark.thirdshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.lark.authorization.AuthorizationWebActivity;
import com.ss.android.lark.thirdshare.lark.chat.ChatShareActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.thirdshare.base.export.ShareActionType;
import com.ss.android.lark.thirdshare.base.export.ShareEntity;
import com.ss.android.lark.thirdshare.lark.china.ui.ShareDebugActivity;
import com.ss.android.lark.thirdshare.lark.export.inapp.InAppShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The share-payload debug viewer and the in-app "send to chat" action. */
@RunWith(RobolectricTestRunner.class)
public class ThirdShareTest {
    @Test
    public void debugViewerShowsTheTextAndOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        ShareDebugActivity.start("Title", "Body", "https://share.example/page");
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<ShareDebugActivity> controller = Robolectric.buildActivity(ShareDebugActivity.class, started).setup();
        ShareDebugActivity page = controller.get();
        TextView text = page.findViewById(R.id.sdTextTv);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("title: Title\ncontent: Body\nurl: https://share.example/page", text.getText().toString());

        text.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizationWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://share.example/page", web.getStringExtra("url"));

        page.findViewById(R.id.sdBackTv).performClick();
        assertTrue(page.isFinishing());
        controller.destroy();

        // "Send to chat" opens the app's chat share (a picked chat gets the text: DocumentPluginsTest).
        ShareActionType inApp = InAppShare.getInAppAction();
        assertEquals(R.string.Lark_IMGroups_ShareSendToChat_ButtonText, inApp.getShareItemInfo().textRes);
        inApp.onClick(page, ShareEntity.text("Title", "Body", null));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Title\nBody", share.getStringExtra(ChatShareActivity.EXTRA_TEXT));
    }
}
