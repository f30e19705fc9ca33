package com.bytedance.ee.bear.wikiv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.route.parcelable.FilterEventBus;
import com.bytedance.ee.bear.wikiv2.home2.filter.WikiSpaceFilterPresenter;
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceFilter;
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceFilterInfo;
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceRepositoryImpl;
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpacesResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class WikiSpacesTest {
    private static final String SPACES = "/space/api/wiki/v2/space/list/";
    private static final String CLASSES = "/space/api/wiki/v2/space/classification/";

    @After
    public void tearDown() throws Exception {
        DocsTestSupport.drop(SPACES);
        DocsTestSupport.drop(CLASSES);
        DocsTestSupport.signOutAll();
    }

    private static List<WikiSpacesResp> all(WikiSpaceRepositoryImpl repository) throws InterruptedException {
        TestSubscriber<WikiSpacesResp> subscriber = repository.fetchAllSpaces().test();
        assertTrue(DocsTestSupport.await(() -> subscriber.isTerminated()));
        subscriber.assertNoErrors();
        return subscriber.values();
    }

    @Test
    public void recentSpacesComeFromTheDocsApiThenFromTheCacheFirst() throws Exception {
        DocsTestSupport.signIn("reader");
        DocsTestSupport.seed(SPACES, "{\"spaces\":[{\"space_id\":\"sp1\",\"space_name\":\"Team wiki\"}],\"has_more\":false}");
        WikiSpaceRepositoryImpl repository = new WikiSpaceRepositoryImpl(() -> KoinJavaComponent.get(NetService.class));

        List<WikiSpacesResp> first = all(repository);
        assertEquals(1, first.size());
        assertEquals(WikiSpacesResp.Origin.Network, first.get(0).getOrigin());
        assertEquals("Team wiki", first.get(0).getWikiSpaces().get(0).space_name);

        // The list is kept on the device: the next load shows it before the network answers.
        List<WikiSpacesResp> second = new ArrayList<>();
        assertTrue(DocsTestSupport.await(() -> {
            try {
                second.clear();
                second.addAll(all(repository));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return second.size() == 2;
        }));
        assertEquals(WikiSpacesResp.Origin.Cache, second.get(0).getOrigin());
        assertEquals("sp1", second.get(0).getWikiSpaces().get(0).space_id);

        // A filter picked on the filter page reaches the presenter's listener over the bus.
        List<WikiSpaceFilter> picked = new ArrayList<>();
        WikiSpaceFilterPresenter presenter = new WikiSpaceFilterPresenter();
        presenter.setListener(picked::add);
        presenter.register();
        KoinJavaComponent.get(FilterEventBus.class).notifyFilterChanged("team", "all");
        presenter.unregister();
        assertEquals("team", picked.get(0).getSpaceTypeId());
    }

    @Test
    public void aStoredFilterTheServerNoLongerOffersFallsBackToAllSpaces() throws Exception {
        DocsTestSupport.signIn("reader");
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("ccm.wiki.space_filter.enable", "true").commit();
        DocsTestSupport.seed(CLASSES, "{\"class_list\":[{\"space_class_id\":\"c1\",\"space_class_name\":\"Eng\"}]}");
        WikiSpaceRepositoryImpl repository = new WikiSpaceRepositoryImpl(() -> KoinJavaComponent.get(NetService.class));
        TestSubscriber<Boolean> applied = repository.applyFilter(new WikiSpaceFilter("team", "gone")).test();
        assertTrue(DocsTestSupport.await(applied::isTerminated));

        List<WikiSpacesResp> pages = all(repository);
        WikiSpaceFilterInfo info = pages.get(pages.size() - 1).getFilterInfo();
        assertTrue(info.isEmptyFilter());
        assertEquals(3, info.getFilterOption().getSpaceTypes().size());
        assertEquals("all", info.getFilterOption().getSpaceClassifications().get(0).getSpaceClassId());
        assertEquals("c1", info.getFilterOption().getSpaceClassifications().get(1).getSpaceClassId());
    }
}
