package com.ss.android.lark.member_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.member_manage.impl.atselector.bean.AtSelectInitData;
import com.ss.android.lark.member_manage.impl.mention.IMMentionActivity;
import com.ss.android.lark.member_manage.impl.mention.dto.MentionItem;
import com.ss.android.lark.pb.im.ChatChatter;
import com.ss.android.lark.pb.im.ChatChattersResponse;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.search.dto.info.SearchChatterInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The @-mention picker. */
@RunWith(RobolectricTestRunner.class)
public class IMMentionTest {
    private static ChatChatter member(String id, String name) {
        return new ChatChatter.Builder().id(id).name(name).build();
    }

    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MentionItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void picksMembersAndRowsAndReturnsThemInPickedOrder() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CHAT_CHATTERS, new ChatChattersResponse.Builder().chat_id("chat-1")
                .chatters(Arrays.asList(member("u1", "Ann"), member("u2", "Bob"))).build().encode());
        SearchBaseInfo doc = new SearchBaseInfo();
        doc.setId("doc-9");
        doc.setTitle("Plan doc");
        Intent intent = new Intent().putExtra("extra.init.data", new AtSelectInitData("chat-1", true, false))
                .putParcelableArrayListExtra("mention_panel_tab_config", new ArrayList<>(Collections.singletonList(new MentionItem("doc-9", "Plan doc", doc))));
        intent.setClassName("com.ss.android.lark.kacrc", IMMentionActivity.class.getName());
        IMMentionActivity page = Robolectric.buildActivity(IMMentionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.im_mention_list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.im_mention_search)).setText("bo");
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.im_mention_search)).setText("");
        click(list, "Plan doc");
        click(list, "Bob");
        click(list, "Ann");
        click(list, "Ann");
        page.dismiss();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<SearchBaseInfo> picked = (List<SearchBaseInfo>) shadowOf(page).getResultIntent().getSerializableExtra("MENTION_DATA");
        assertEquals(2, picked.size());
        assertEquals("doc-9", picked.get(0).getId());
        assertEquals("Bob", picked.get(1).getTitle());
        assertTrue(((SearchChatterInfo) picked.get(1)).getInChat());
    }

    @Test
    public void withoutInitDataThePickerCloses() {
        Activity page = Robolectric.buildActivity(IMMentionActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
