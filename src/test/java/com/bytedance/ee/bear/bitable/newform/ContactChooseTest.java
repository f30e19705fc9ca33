package com.bytedance.ee.bear.bitable.newform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.bitable.newform.notification.ContactChooseFragment;
import com.bytedance.ee.bear.bitable.newform.notification.PreSelectItem;
import com.bytedance.ee.bear.bitable.newform.notification.SelectItem;
import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.ChatterInfo;
import com.bytedance.lark.pb.contact.v1.Chatters;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactChooseTest {
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Collections.emptyList()).build().encode());
    }

    @Test
    public void reminderRecipientsArePickedFromKnownChattersAndConfirmed() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Arrays.asList(
                new ChatterInfo.Builder().id("u1").name("Ann").build(),
                new ChatterInfo.Builder().id("u2").name("Bob").build(),
                new ChatterInfo.Builder().id("u3").name("Bea").build())).build().encode());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ContactChooseFragment picker = ContactChooseFragment.newInstance(new ArrayList<>(Collections.singletonList(new PreSelectItem("u1", "chatter"))));
        SelectItem[][] confirmed = new SelectItem[1][];
        picker.setCallback(new ContactChooseFragment.Callback() {
            @Override
            public void onConfirmed(SelectItem[] items) {
                confirmed[0] = items;
            }

            @Override
            public void onFinished() {
            }
        });
        picker.show(controller.get().getSupportFragmentManager(), "recipients");
        DocsTestSupport.await(() -> picker.getView() != null);
        assertEquals("Add recipients", ((TextView) picker.getView().findViewById(R.id.nav_picker_title)).getText().toString());
        assertEquals(1, picker.getSelectedItems().size());

        ((EditText) picker.getView().findViewById(R.id.nav_picker_search)).setText("b");
        ListView list = picker.getView().findViewById(R.id.nav_picker_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        picker.getView().findViewById(R.id.nav_picker_confirm).performClick();
        DocsTestSupport.await(() -> true);
        assertArrayEquals(new String[]{"u1", "u3"}, Arrays.stream(confirmed[0]).map(SelectItem::getId).toArray());
        assertEquals("Bea", confirmed[0][1].getName());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("recipients"));
    }
}
