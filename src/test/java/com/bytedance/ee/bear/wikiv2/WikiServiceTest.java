package com.bytedance.ee.bear.wikiv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.route.parcelable.CreatedWikiNode;
import com.bytedance.ee.bear.contract.route.parcelable.WikiEntry;
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo;
import com.bytedance.ee.bear.contract.route.parcelable.WikiService;
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiException;
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTokenChangedEvent;
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiDatabase;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class WikiServiceTest {
    private static final String TREE = "/space/api/wiki/v2/tree/";
    private static final String NODE = "/space/api/wiki/v2/tree/get_node/";

    @After
    public void tearDown() throws Exception {
        DocsTestSupport.drop(TREE);
        DocsTestSupport.drop(NODE);
        DocsTestSupport.signOutAll();
    }

    private static <T> T first(Flowable<T> flowable) throws InterruptedException {
        TestSubscriber<T> subscriber = flowable.test();
        assertTrue(DocsTestSupport.await(subscriber::isTerminated));
        subscriber.assertNoErrors();
        return subscriber.values().get(0);
    }

    @Test
    public void wikiServiceCreatesNodesFetchesInfoAndClearsItsDatabase() throws Exception {
        DocsTestSupport.signIn("writer");
        WikiService wiki = KoinJavaComponent.get(WikiService.class);

        DocsTestSupport.seed(TREE, "{\"node\":{\"space_id\":\"sp1\",\"wiki_token\":\"wikNew\",\"obj_token\":\"doxNew\",\"obj_type\":22,\"title\":\"Untitled\"}}");
        CreatedWikiNode created = first(wiki.pullCreateNodes("sp1", "wikParent", 22, "", " "));
        assertEquals("wikNew", created.getWikiToken());
        assertEquals("doxNew", created.getObjToken());

        DocsTestSupport.seed(NODE, "{\"space_id\":\"sp1\",\"obj_token\":\"doxHome\",\"obj_type\":22,\"title\":\"Home\"}");
        WikiInfo info = first(wiki.fetchWikiInfo("wikHome"));
        assertEquals("Home", info.getTitle());
        wiki.validateWikiInfo(RuntimeEnvironment.getApplication(), info);
        assertThrows(WikiException.class, () -> wiki.validateWikiInfo(RuntimeEnvironment.getApplication(), null));

        List<String> tokens = new ArrayList<>();
        Object subscriber = new Object();
        EventBus.getDefault().register(subscriber, WikiTokenChangedEvent.class,
                event -> tokens.add(((WikiTokenChangedEvent) event).getWikiToken()), ThreadMode.POSTING);
        wiki.notifyWikiTokenChanged(null);
        wiki.notifyWikiTokenChanged("wikNew");
        EventBus.getDefault().unregister(subscriber);
        assertEquals(List.of("wikNew"), tokens);

        wiki.insertWikiEntry(new WikiEntry("wikHome", "sp1", "doxHome", null, "Home", "{}"));
        assertEquals(1, DatabaseUtils.queryNumEntries(WikiDatabase.getInstance().getReadableDatabase(), "wiki_entry"));
        wiki.clearWikiDb();
        assertEquals(0, DatabaseUtils.queryNumEntries(WikiDatabase.getInstance().getReadableDatabase(), "wiki_entry"));
    }
}
