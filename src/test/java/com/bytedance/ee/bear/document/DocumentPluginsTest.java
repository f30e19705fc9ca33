package com.bytedance.ee.bear.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.doc.vote.VoteOptionMembersActivity;
import com.bytedance.ee.bear.doc.vote.VotePlugin;
import com.bytedance.ee.bear.jsbridge.BridgeWebViewV2;
import com.bytedance.ee.bear.jsbridge.JsRequestHandler;
import com.bytedance.ee.bear.reminder.ReminderFragment;
import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.ChatterInfo;
import com.bytedance.lark.pb.contact.v1.Chatters;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.thirdshare.lark.chat.ChatShareActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.search.impl.func.pick.config.UserChatPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentPluginsTest {
    private static final String DOC = "https://docs.example/docx/doxToken1";

    @After
    public void tearDown() throws Exception {
        BridgeWebViewV2.debugMode = false;
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().build().encode());
    }

    @Test
    public void pageOpensTheVotersOfAnOption() throws Exception {
        DocumentFragment page = DocumentPages.open(DOC);
        DocumentPages.call(page, "biz.util.openVoteMembers",
                "{\"page_id\":\"p1\",\"block_id\":\"b1\",\"option_id\":\"o1\",\"vote_count\":3,\"isVoteDesc\":true}", "cb1");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoteOptionMembersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o1", started.getStringExtra(VoteOptionMembersActivity.EXTRA_OPTION_ID));
        assertEquals(3, started.getIntExtra(VoteOptionMembersActivity.EXTRA_VOTE_COUNT, 0));
        assertTrue(started.getBooleanExtra(VoteOptionMembersActivity.EXTRA_IS_VOTE_DESC, false));
    }

    @Test
    public void deadlinePanelAnswersThePickedTimeOnConfirmOnly() throws Exception {
        DocumentFragment page = DocumentPages.open(DOC);
        long expire = 1_900_000_000_000L;
        DocumentPages.call(page, "biz.docx.showVoteSelectExpirationDatePanel", "{\"expireTime\":" + expire + "}", "cb2");
        ReminderFragment panel = (ReminderFragment) page.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(VotePlugin.class.getName());
        assertNotNull(panel);
        TimePicker time = panel.requireView().findViewById(R.id.reminder_time_picker);
        time.setMinute(44);
        panel.requireView().findViewById(R.id.reminder_confirm).performClick();
        DocsTestSupport.await(() -> true);
        String answer = DocumentPages.lastScript(page);
        assertTrue(answer, answer.contains("\"cb2\""));
        long answered = com.alibaba.fastjson.JSON.parseObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf(')')))
                .getJSONObject("data").getLongValue("expireTime");
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(answered);
        assertEquals(30, calendar.get(java.util.Calendar.MINUTE));
        assertNull(page.requireActivity().getSupportFragmentManager().findFragmentByTag(VotePlugin.class.getName()));
    }

    @Test
    public void pageSharesItsLinkToAChat() throws Exception {
        DocumentFragment page = DocumentPages.open(DOC);
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Arrays.asList(
                new ChatterInfo.Builder().id("c1").name("Ann").build(), new ChatterInfo.Builder().id("c2").name("Bob").build()))
                .build().encode());
        DocumentPages.call(page, "biz.common.sendToIm", "{\"url\":\"https://docs.example/docx/shared\"}", "cb3");
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatShareActivity host = Robolectric.buildActivity(ChatShareActivity.class, share).setup().get();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(UserChatPickerActivity.class.getName(), picker.getComponent().getClassName());
        List<SearchBaseInfo> offered = (List<SearchBaseInfo>) picker.getSerializableExtra("open_search/picker/user_chat");
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("open_search/picker/user_chat", new ArrayList<>(offered.subList(1, 2))));
        assertTrue(host.isFinishing());
        List<MessageEntity> sent = MessagesResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.MGET_MESSAGES, null)).messages;
        MessageEntity last = sent.get(sent.size() - 1);
        assertEquals("c2", last.chat_id);
        assertEquals("https://docs.example/docx/shared", last.text);
        DocumentPages.call(page, "biz.common.sendToIm", "{\"url\":\"\"}", "cb4");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bridgeRunsTrustedHandlersOnlyInDebugMode() throws Exception {
        DocumentFragment page = DocumentPages.open(DOC);
        final String[] got = new String[1];
        page.getWeb().registerHandler("biz.debug.echo", (JsRequestHandler) (data, callback) -> {
            got[0] = String.valueOf(data);
            callback.onResult("pong");
        });
        DocumentPages.call(page, "biz.debug.echo", "ping", "cb5");
        assertNull(got[0]);
        assertTrue(DocumentPages.lastScript(page).contains("\"disabled\""));
        BridgeWebViewV2.debugMode = true;
        DocumentPages.call(page, "biz.debug.echo", "ping", "cb6");
        assertEquals("ping", got[0]);
        assertTrue(DocumentPages.lastScript(page).contains("\"pong\""));
        DocumentPages.call(page, "biz.nothing", "{}", "cb7");
        assertTrue(DocumentPages.lastScript(page).contains("\"no_handler\""));
        page.getWeb().callJs("window.onDocEvent", new com.alibaba.fastjson.JSONObject());
        assertEquals("javascript:window.onDocEvent({})", shadowOf(page.getWeb()).getLastLoadedUrl());
        assertFalse(page.getWeb().getSettings().getJavaScriptEnabled() == false);
    }
}
