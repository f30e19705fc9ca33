package com.ss.android.lark.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.ChatChatters;
import com.bytedance.lark.pb.basic.v1.Chatter;
import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.basic.v1.Entity;
import com.bytedance.lark.pb.basic.v1.TagInfo;
import com.bytedance.lark.pb.vote.v1.GetVotedIndexInfoResponse;
import com.bytedance.lark.pb.vote.v1.Paginated;
import com.bytedance.lark.pb.vote.v1.PaginatedVotedIndexInfo;
import com.bytedance.lark.pb.vote.v1.VotedIndexInfo;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.vote.message.detail.VotePopupFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.LongStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voters of one option of a vote. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailTest {
    private static Chatter chatter(String name, String alias, String tenant, List<String> tags) {
        return new Chatter.Builder().name(name).alias(alias).tenant_id(tenant)
                .tag_info(new TagInfo.Builder().tags(tags).build()).build();
    }

    @Test
    public void votersOfTheChatAreListedWithInitiatorAndTags() throws Exception {
        Entity entity = new Entity.Builder().chat_chatters(Map.of("c1", new ChatChatters.Builder().chatters(Map.of(
                "1", chatter("Ann", null, "t1", List.of()),
                "2", chatter("", "Bo", "t2", List.of("External")))).build())).build();
        SdkCore.getInstance().send(Command.PUT_VOTED_INDEX_INFO, new GetVotedIndexInfoResponse.Builder()
                .info(new PaginatedVotedIndexInfo.Builder()
                        .voted_index_info(new VotedIndexInfo.Builder().users(List.of(1L, 2L, 3L)).build())
                        .paginated(new Paginated.Builder().has_more(false).is_limited_by_security(true).build()).build())
                .entity(entity).version(4L).build().encode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VotePopupFacade.class)
                .putExtra("vote.topic", "Lunch?").putExtra("vote.user.num", 3L).putExtra("vote.index", 0L)
                .putExtra("vote.id", 9L).putExtra("vote.initiator", 1L).putExtra("chat.id", "c1");
        VotePopupFacade page = Robolectric.buildActivity(VotePopupFacade.class, intent).setup().get();
        assertEquals("(3)", ((TextView) page.findViewById(R.id.voted_num)).getText().toString());
        RecyclerView list = page.findViewById(R.id.vote_people_list);
        for (int i = 0; i < 100 && page.getVoteUserList().isEmpty(); i++) {
            LockSupport.parkNanos(10_000_000L); // real time: the main looper's clock is paused
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The voter missing from the chat is left out; the security tip comes last.
        assertEquals(2, page.getVoteUserList().size());
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View ann = list.getChildAt(0);
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.vote_people_name)).getText().toString());
        assertEquals(View.VISIBLE, ann.findViewById(R.id.vote_master).getVisibility());
        View bo = list.getChildAt(1);
        assertEquals("Bo", ((TextView) bo.findViewById(R.id.vote_people_name)).getText().toString());
        assertEquals(View.GONE, bo.findViewById(R.id.vote_master).getVisibility());
        assertEquals("External", ((TextView) bo.findViewById(R.id.external_votter_tag)).getText().toString());
        assertEquals(Long.valueOf(4L), page.getVoteVersion());
    }

    @Test
    public void scrollingAtTheBottomWhileAPageLoadsAsksOnce() throws Exception {
        Map<String, Chatter> chatters = new HashMap<>();
        for (long id = 1; id <= 30; id++) {
            chatters.put("" + id, chatter("Voter " + id, null, "t1", List.of()));
        }
        SdkCore.getInstance().send(Command.PUT_VOTED_INDEX_INFO, new GetVotedIndexInfoResponse.Builder()
                .info(new PaginatedVotedIndexInfo.Builder()
                        .voted_index_info(new VotedIndexInfo.Builder().users(LongStream.rangeClosed(1, 30).boxed().toList()).build())
                        .paginated(new Paginated.Builder().has_more(true).next_cursor(30L).build()).build())
                .entity(new Entity.Builder().chat_chatters(Map.of("c1", new ChatChatters.Builder().chatters(chatters).build())).build())
                .version(1L).build().encode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VotePopupFacade.class)
                .putExtra("vote.id", 9L).putExtra("chat.id", "c1");
        VotePopupFacade page = Robolectric.buildActivity(VotePopupFacade.class, intent).setup().get();
        waitForVoters(page, 30);
        RecyclerView list = page.findViewById(R.id.vote_people_list);
        // The bottom is reached twice before the next page lands.
        list.scrollBy(0, 100_000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        waitForVoters(page, 60);
        LockSupport.parkNanos(200_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, page.getVoteUserList().size());
    }

    private static void waitForVoters(VotePopupFacade page, int count) {
        for (int i = 0; i < 100 && page.getVoteUserList().size() < count; i++) {
            LockSupport.parkNanos(10_000_000L); // real time: the main looper's clock is paused
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
