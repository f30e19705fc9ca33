package com.ss.android.lark.replyinthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.ChatterInfo;
import com.bytedance.lark.pb.contact.v1.Chatters;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.bottomsheet.BottomSheetContainerActivity;
import com.ss.android.lark.bottomsheet.BottomSheetLauncher;
import com.ss.android.lark.chat.model.ChatMessageVO;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.notification.export.entity.Notice;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;
import com.ss.android.lark.replyinthread.view.ReplyInThreadAdapter;
import com.ss.android.lark.replyinthread.view.cell.ReplyMessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opening a reply-in-thread page, on its own or in the bottom sheet, and closing it when its thread is not there. */
@RunWith(RobolectricTestRunner.class)
public class ReplyInThreadTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        UserSessions.setOffline(new UserSession("u7", "t7"));
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().build().encode());
    }

    /** The gate is read once a process, so it is only ever turned on here. */
    private static void gate(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_gating", 0).edit()
                .putBoolean("messenger.inapppush.reply", on).commit();
    }

    private static void putRoot(String id, String sender, String text, MessageEntity... replies) throws Exception {
        List<MessageEntity> messages = new ArrayList<>(Arrays.asList(replies));
        messages.add(0, new MessageEntity.Builder().id(id).chat_id("c23").sender_name(sender).text(text).create_time(1L).build());
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(messages).build().encode());
    }

    private static Bundle thread(String threadId) {
        Bundle params = new Bundle();
        params.putString("key_params_thread_id", threadId);
        params.putString("key_params_chat_id", "c23");
        return params;
    }

    /** What a page started from a plain host activity, by open, is started with. */
    private Intent started(java.util.function.Consumer<Activity> open) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        opened.add(host);
        open.accept(host.get());
        return Shadows.shadowOf(host.get()).getNextStartedActivity();
    }

    private <T extends Activity> T setup(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The thread's messages as the page lists them, once it lists at least count of them. */
    private static String threadText(Fragment container, int count) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 100 && rows.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Fragment page = container.getChildFragmentManager().findFragmentById(R.id.fragment_container);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.reply_in_thread_rv);
            ReplyInThreadAdapter adapter = list == null ? null : (ReplyInThreadAdapter) list.getAdapter();
            rows.clear();
            for (int row = 0; adapter != null && row < adapter.getItemCount(); row++) {
                if (adapter.getItem(row) instanceof ChatMessageVO) {
                    ReplyMessageContent content = (ReplyMessageContent) ((ChatMessageVO<?>) adapter.getItem(row)).getContent();
                    rows.add(content.getSenderName() + ": " + content.getText());
                }
            }
        }
        return String.join("\n", rows);
    }

    @Test
    public void openThreadShowsTheThreadAndSendsAReplyIntoIt() throws Exception {
        UserSessions.setOnline(new UserSession("u7", "t7"));
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Arrays.asList(
                new ChatterInfo.Builder().id("u7").name("Cy Diaz").build())).build().encode());
        putRoot("m23", "Ann", "Which day?", new MessageEntity.Builder().id("r23").chat_id("c23").thread_id("m23")
                .sender_name("Bo").text("Friday?").create_time(2L).build());
        Intent intent = started(host -> ReplyInThreadNavigatorKt.openThread(host, thread("m23")));
        assertEquals(ReplyInThreadActivity.class.getName(), intent.getComponent().getClassName());
        ReplyInThreadActivity page = setup(ReplyInThreadActivity.class, intent);
        Fragment container = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Ann: Which day?\nBo: Friday?", threadText(container, 2));
        View reply = container.getView();
        ((EditText) reply.findViewById(R.id.reply_in_thread_input)).setText("Ship it at 6");
        reply.findViewById(R.id.reply_in_thread_send).performClick();
        assertEquals("Ann: Which day?\nBo: Friday?\nCy Diaz: Ship it at 6", threadText(container, 3));
        List<MessageEntity> kept = MessagesResponse.ADAPTER.decode(SdkCore.getInstance().send(Command.MGET_MESSAGES, null)).messages;
        assertEquals("m23", kept.get(2).thread_id);
        // A push of the open thread is held back; one of another thread is shown.
        assertFalse(page.shouldNotifyPush(new Notice("m23")));
        assertTrue(page.shouldNotifyPush(new Notice("m9")));
    }

    @Test
    public void aRecreatedPageKeepsOneThread() throws Exception {
        putRoot("m26", "Ann", "Lunch?");
        Intent intent = started(host -> ReplyInThreadNavigatorKt.openThread(host, thread("m26")));
        ActivityController<ReplyInThreadActivity> controller = Robolectric.buildActivity(ReplyInThreadActivity.class, intent).setup();
        opened.add(controller);
        controller.recreate();
        ReplyInThreadActivity page = controller.get();
        Fragment container = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertEquals("Ann: Lunch?", threadText(container, 1));
        assertEquals(1, container.getChildFragmentManager().getFragments().size());
        assertFalse(page.shouldNotifyPush(new Notice("m26")));
    }

    @Test
    public void withTheGateOnTheThreadOpensInABottomSheet() throws Exception {
        putRoot("m25", "Bo", "Agenda");
        gate(true);
        Bundle params = thread("m25");
        params.putBoolean("key_bottom_sheet_container_start", true);
        Intent intent = started(host -> ReplyInThreadNavigatorKt.openThread(host, params));
        assertEquals(BottomSheetContainerActivity.class.getName(), intent.getComponent().getClassName());
        BottomSheetContainerActivity sheet = setup(BottomSheetContainerActivity.class, intent);
        Fragment content = sheet.getFragment();
        assertTrue(content instanceof ReplyInThreadContainerFragment);
        assertEquals("Bo: Agenda", threadText(content, 1));
    }

    @Test
    public void aSheetNeedsTheFlagAndAPageWithoutFragmentClosesIt() {
        gate(true);
        Bundle params = thread("m25");
        params.putBoolean("key_bottom_sheet_container_start", true);
        assertFalse(started(host -> assertFalse(BottomSheetLauncher.openReplyInThread(host, thread("m25")))) != null);

        Intent chat = started(host -> assertTrue(BottomSheetLauncher.openChatWindow(host, params)));
        assertTrue(setup(BottomSheetContainerActivity.class, chat).isFinishing());
    }

    @Test
    public void aThreadThatIsNotThereClosesItsPage() throws Exception {
        Bundle params = thread("missing");
        Intent intent = started(host -> ReplyInThreadNavigatorKt.openThread(host, params));
        Activity page = setup(ReplyInThreadActivity.class, intent);
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
    }
}
