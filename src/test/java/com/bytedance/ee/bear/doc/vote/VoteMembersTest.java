package com.bytedance.ee.bear.doc.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.route.CardRouter;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoteMembersTest {
    private static final String PATH = "/space/api/docx/poll/option/data";

    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    private VoteOptionMembersActivity open(String optionId) {
        KoinJavaComponent.get(CardRouter.class).build("/doc/vote/activity")
                .withExtra(VoteOptionMembersActivity.EXTRA_PAGE_ID, "page")
                .withExtra(VoteOptionMembersActivity.EXTRA_OPTION_ID, optionId)
                .withExtra(VoteOptionMembersActivity.EXTRA_VOTE_COUNT, 0)
                .withExtra(VoteOptionMembersActivity.EXTRA_OFFSET, "1")
                .navigate();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VoteOptionMembersActivity.class, started).setup().get();
    }

    @Test
    public void routeOpensTheVotersOfAnOption() throws Exception {
        DocsTestSupport.signIn("voter");
        DocsTestSupport.seed(PATH, "{\"data\":{\"offset_str\":\"\",\"count\":2,\"votes\":["
                + "{\"user_id\":\"u1\",\"avatar_url\":\"\",\"user_name\":\"Ann\",\"vote_time\":1700000000},"
                + "{\"user_id\":\"u2\",\"avatar_url\":\"\",\"user_name\":\"Bo\",\"vote_time\":1700000100}]}}");
        VoteOptionMembersActivity activity = open("opt");
        RecyclerView list = activity.findViewById(R.id.vote_option_members_rv);
        assertTrue(DocsTestSupport.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("2 votes", ((com.bytedance.ee.bear.widgets.BaseTitleBar) activity.findViewById(R.id.vote_option_title_bar)).getTitle().toString());
    }

    @Test
    public void signedOutUserSeesTheFailedState() throws Exception {
        VoteOptionMembersActivity activity = open("opt");
        EmptyView empty = activity.findViewById(R.id.vote_option_member_ev);
        assertTrue(DocsTestSupport.await(() -> empty.getVisibility() == View.VISIBLE
                && "Failed to load".contentEquals(empty.getText())));
    }
}
