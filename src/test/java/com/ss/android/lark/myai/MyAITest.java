package com.ss.android.lark.myai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.myai.api.OnBoardingCallback;
import com.ss.android.lark.myai.onboarding.MyAIOnBoardingActivity;
import com.ss.android.lark.myai.onboarding.OnBoardingCallbackBinder;
import com.ss.android.lark.myai.tools.MyAIToolsSelectActivity;
import com.ss.android.lark.pb.myai.MyAITool;
import com.ss.android.lark.pb.myai.PullMyAIToolsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The assistant's onboarding and its tool picker. */
@RunWith(RobolectricTestRunner.class)
public class MyAITest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pickedToolsGoBackToTheCaller() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MY_AI_TOOLS, PullMyAIToolsResponse.ADAPTER.encode(new PullMyAIToolsResponse.Builder()
                .tools(Arrays.asList(new MyAITool.Builder().id("search").name("Search").build(),
                        new MyAITool.Builder().id("docs").name("Docs").build())).build()));
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyAIToolsSelectActivity.Companion.launchForResult(caller, 3, Arrays.asList("search"), false, "chat1", 1L, null, "m1", null);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MyAIToolsSelectActivity picker = Robolectric.buildActivity(MyAIToolsSelectActivity.class, intent).setup().get();
        settle();
        LinearLayout list = picker.findViewById(R.id.my_ai_tools_list);
        assertEquals(2, list.getChildCount());
        assertTrue(((CheckBox) list.getChildAt(0)).isChecked());
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        picker.findViewById(R.id.my_ai_tools_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList("search", "docs")),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("INTENT_ARG_SELECTED_TOOLS"));
    }

    @Test
    public void onboardingReportsItsOutcomeToTheCallersBinder() throws Exception {
        List<String> heard = new ArrayList<>();
        OnBoardingCallback callback = new OnBoardingCallback() {
            @Override
            public void onComplete(String location) {
                heard.add("complete:" + location);
            }

            @Override
            public void onPending() {
                heard.add("pending");
            }

            @Override
            public void onFailed(String location) {
                heard.add("failed:" + location);
            }
        };
        Intent intent = new Intent().putExtra("myai::onboarding::callback", new OnBoardingCallbackBinder(callback).toWrapper());
        ActivityController<MyAIOnBoardingActivity> page = Robolectric.buildActivity(MyAIOnBoardingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ((EditText) page.get().findViewById(R.id.my_ai_onboarding_name)).setText("Ava");
        page.get().findViewById(R.id.my_ai_onboarding_start).performClick();
        settle();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals(Arrays.asList("complete:name_step"), heard);

        ActivityController<MyAIOnBoardingActivity> closed = Robolectric.buildActivity(MyAIOnBoardingActivity.class, intent).setup();
        closed.destroy();
        assertEquals("pending", heard.get(1));

        ActivityController<MyAIOnBoardingActivity> turned = Robolectric.buildActivity(MyAIOnBoardingActivity.class, intent).setup();
        turned.recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
        assertEquals(2, heard.size());
        turned.destroy();
        assertEquals(Arrays.asList("complete:name_step", "pending", "pending"), heard);
    }
}
