package com.ss.android.lark.replyinthreadpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Config;
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Holder;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.messagemenu.action.interceptor.MessageMenuInterceptor;
import com.ss.android.lark.chat.model.ChatMessageVO;
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler;
import com.ss.android.lark.replyinthread.pages.ReplyInThreadPagePresenter;
import com.ss.android.lark.replyinthread.view.cell.ReplyInThreadCellBinder;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;
import com.ss.android.lark.replyinthread.view.ReplyInThreadAdapter;
import com.ss.android.lark.replyinthread.view.cell.DateLineVO;
import com.ss.android.lark.replyinthread.view.cell.ReplyMessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The read-only preview of a reply-in-thread topic, loaded from the client core's messages. */
@RunWith(RobolectricTestRunner.class)
public class ReplyInThreadPreviewTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        putMessages(new ArrayList<>());
    }

    private static MessageEntity message(String id, String threadId, String sender, String text, long time) {
        return new MessageEntity.Builder().id(id).chat_id("c24").thread_id(threadId).sender_name(sender).text(text)
                .create_time(time).build();
    }

    private static void putMessages(List<MessageEntity> messages) throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(messages).build().encode());
    }

    /** Opens the preview as its launcher does, from a host page, and waits until it shows a result or an error. */
    private ReplyInThreadPreviewActivity open(String threadId) throws InterruptedException {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        opened.add(host);
        ReplyInThreadPreviewActivity.Launcher.startActivity(host.get(), threadId);
        Intent intent = Shadows.shadowOf(host.get()).getNextStartedActivity();
        ActivityController<ReplyInThreadPreviewActivity> controller = Robolectric.buildActivity(ReplyInThreadPreviewActivity.class, intent).setup();
        opened.add(controller);
        ReplyInThreadPreviewActivity page = controller.get();
        for (int i = 0; i < 100 && !shown(page, R.id.thread_detail_preview_content) && !shown(page, R.id.thread_detail_preview_error); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String errorText(Activity page) {
        assertTrue(shown(page, R.id.thread_detail_preview_error));
        return ((TextView) page.findViewById(R.id.thread_detail_preview_error_tips)).getText().toString();
    }

    @Test
    public void previewShowsTheTopicAndItsRepliesOldestFirst() throws Exception {
        long day = 86_400_000L;
        List<MessageEntity> messages = new ArrayList<>();
        messages.add(message("m24", null, "Ann", "Which day?", 10 * day));
        messages.add(message("r2", "m24", "Cy", "Friday then", 11 * day));
        messages.add(message("r1", "m24", "Bo", "Friday?", 10 * day + 1000));
        messages.add(message("x", "other", "Di", "Elsewhere", 10 * day));
        putMessages(messages);
        ReplyInThreadPreviewActivity page = open("m24");

        RecyclerView list = page.findViewById(R.id.thread_detail_preview_rv);
        ReplyInThreadAdapter adapter = (ReplyInThreadAdapter) list.getAdapter();
        assertNotNull(adapter);
        // A date line heads each day: day 10 (topic and first reply), then day 11.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DateLineVO) {
                rows.append("|date");
            } else {
                ReplyMessageContent content = (ReplyMessageContent) ((ChatMessageVO<?>) item).getContent();
                rows.append('|').append(content.getSenderName()).append(':').append(content.getText());
            }
        }
        assertEquals("|date|Ann:Which day?|Bo:Friday?|date|Cy:Friday then", rows.toString());
        assertEquals(0, list.getItemDecorationCount());
        // The rows are drawn by the message cell, and the title names the topic's chat.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        TextView firstText = list.getChildAt(1).findViewById(R.id.reply_in_thread_message_text);
        assertEquals("Which day?", firstText.getText().toString());
        assertEquals("From ", ((TextView) page.findViewById(R.id.thread_preview_subtitle_tv)).getText().toString());
    }

    @Test
    public void aTopicOverFifteenRepliesPointsToTheChatForMore() throws Exception {
        List<MessageEntity> messages = new ArrayList<>();
        messages.add(message("m16", null, "Ann", "Poll", 0));
        for (int i = 0; i < 16; i++) {
            messages.add(message("r" + i, "m16", "Bo", "vote " + i, i));
        }
        putMessages(messages);
        RecyclerView list = open("m16").findViewById(R.id.thread_detail_preview_rv);
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void aRecalledTopicOrNoThreadShowsWhyNothingIsThere() throws Exception {
        List<MessageEntity> messages = new ArrayList<>();
        messages.add(message("r1", "gone", "Bo", "orphan reply", 0));
        putMessages(messages);
        assertEquals("This topic has been recalled", errorText(open("gone")));
        ReplyInThreadPreviewActivity noThread = open("");
        assertEquals(noThread.getString(R.string.Lark_ForwardPreviewNoMessages_Empty), errorText(noThread));
    }

    /** The message menu of a thread's rows, with menus turned on: it opens only in a chat open to actions, over a masked row. */
    @Test
    public void theMessageMenuOpensOnlyInAnOpenChatAndMasksItsRowWhileShown() throws Exception {
        List<MessageEntity> messages = new ArrayList<>();
        messages.add(message("m23", null, "Ann", "Menu?", 0));
        putMessages(messages);
        ReplyInThreadPreviewActivity page = open("m23");
        RecyclerView list = page.findViewById(R.id.thread_detail_preview_rv);
        ReplyInThreadAdapter shown = (ReplyInThreadAdapter) list.getAdapter();
        ReplyInThreadPagePresenter presenter = new ReplyInThreadPagePresenter(page, (ChatV2Config) ChatV2Holder.INSTANCE.getConfig(), "m23", 0);
        Chat chat = new Chat();
        chat.setFrozen(true);
        presenter.setChat(chat);
        ReplyInThreadCellHandler handler = new ReplyInThreadCellHandler(presenter, list, page, new MessageMenuInterceptor());
        ReplyInThreadAdapter adapter = new ReplyInThreadAdapter();
        new ReplyInThreadCellBinder(presenter, handler, page, true).bind(adapter);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < shown.getItemCount(); i++) {
            rows.add(shown.getItem(i));
        }
        adapter.setData(rows);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(1);
        View mask = row.findViewById(R.id.selected_message_mask);

        assertFalse(row.performLongClick());
        chat.setFrozen(false);
        assertTrue(row.performLongClick());
        assertTrue(handler.isMenuVisible());
        assertEquals(View.VISIBLE, mask.getVisibility());
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout entries = (LinearLayout) menu.getContentView();
        assertEquals(3, entries.getChildCount());
        // An entry acts and closes the menu, which unmasks the row.
        entries.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(handler.isMenuVisible());
        assertEquals(View.GONE, mask.getVisibility());
    }
}
