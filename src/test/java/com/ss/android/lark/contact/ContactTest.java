package com.ss.android.lark.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.PushFocusChatter;
import com.bytedance.lark.sdk.SdkCore;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.contact.impl.contacts_focus.SpecialFocusPushManager;
import com.ss.android.lark.contact.impl.contacts_home.banner.InviteBannerViewHolder;
import com.ss.android.lark.contact.impl.contacts_home.guide.GuideKeyHandler;
import com.ss.android.lark.contact.impl.contacts_home.guide.OnboardingGuide;
import com.ss.android.lark.utils.GuideUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contacts: the special-focus push, the invite banner and the onboarding guide. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Test
    public void focusPushReachesListenersAndBannerShowsOnce() throws Exception {
        List<PushFocusChatter> got = new ArrayList<>();
        SpecialFocusPushManager.Companion.getInstance().addListener(new IGetDataCallback<PushFocusChatter>() {
            @Override public void onSuccess(PushFocusChatter data) { got.add(data); }
            @Override public void onError(ErrorResult err) {}
        });
        SdkCore.getInstance().send(Command.PUSH_FOCUS_CHATTER, new PushFocusChatter.Builder().build().encode());
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertTrue("a listener may log the push", String.valueOf(got.get(0)).startsWith("PushFocusChatter{"));
        assertNull("bad bytes decode to null", SpecialFocusPushManager.Companion.getInstance().decodeChatter(new byte[]{(byte) 0xff}));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        InviteBannerViewHolder holder = new InviteBannerViewHolder(container);
        holder.bindBanner();
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        holder.bindBanner();
        assertTrue("same user: the banner is kept", container.getChildAt(0) == banner);
        assertTrue(((TextView) banner).getText().length() > 0);
    }

    @Test
    public void onboardingGuideShowsWithItsGateAndBackDismissesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        activity.getSharedPreferences("feature_gating", 0).edit().putBoolean("lark.client.onboarding.opt", true).commit();
        OnboardingGuide.INSTANCE.show(activity, anchor, null);
        assertTrue(GuideUtils.isShowing());
        assertTrue(GuideKeyHandler.Companion.handleBackKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(GuideUtils.isShowing());
        assertFalse(GuideKeyHandler.Companion.handleBackKey(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME)));
    }
}
