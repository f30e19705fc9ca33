package com.bytedance.ee.bear.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ee.bear.shadow.ShadowLinearLayout;
import com.bytedance.ee.bear.widgets.wheelview.adapter.WheelAdapter;
import com.bytedance.ee.bear.widgets.wheelview.view.WheelView;
import com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view.SidebarEmptyState;
import com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view.SidebarWikiTreeEmptyView;
import com.ss.android.lark.kacrc.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocsWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void docsAndInfra49_wheelFlingSettlesOnAnItemAndTheSidebarShowsItsStates() throws Exception {
        WheelView wheel = new WheelView(app);
        wheel.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return 30;
            }

            @Override
            public String getItem(int index) {
                return "item " + index;
            }
        });
        AtomicInteger selected = new AtomicInteger(-1);
        wheel.setOnItemSelectedListener(selected::set);
        wheel.scrollBy(-1500f);
        for (int i = 0; i < 300 && selected.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(selected.get() > 0);
        assertEquals(selected.get(), wheel.getCurrentItem());
        float items = wheel.getTotalScrollY() / wheel.getItemHeight();
        assertEquals(Math.round(items), items, 0.01f);

        SidebarWikiTreeEmptyView empty = (SidebarWikiTreeEmptyView) LayoutInflater.from(app)
                .inflate(R.layout.sidebar_wiki_tree_empty_view, null);
        AtomicBoolean added = new AtomicBoolean();
        AtomicBoolean shown = new AtomicBoolean();
        empty.updateState(SidebarEmptyState.EMPTY, true, refresh -> { shown.set(refresh); return null; }, () -> { added.set(true); return null; });
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.empty_view_add_node).performClick();
        assertTrue(added.get() && shown.get());
        empty.updateState(SidebarEmptyState.ERROR, false, refresh -> null, () -> null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.sidebar_tree_error_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.sidebar_tree_empty_view).getVisibility());

        ShadowLinearLayout card = new ShadowLinearLayout(app);
        card.setRadius(12);
        card.setShadowElevation(8);
        assertTrue(card.getClipToOutline());
        assertEquals(8f, card.getElevation(), 0f);
    }

    @Test
    public void wheelWithoutLoopBouncesBackFromItsFirstItem() throws Exception {
        WheelView wheel = new WheelView(app);
        wheel.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return 3;
            }

            @Override
            public String getItem(int index) {
                return "item " + index;
            }
        });
        AtomicInteger selected = new AtomicInteger(-1);
        wheel.setOnItemSelectedListener(selected::set);
        wheel.scrollBy(2000f);
        for (int i = 0; i < 300 && selected.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(0, selected.get());
        assertEquals(0f, wheel.getTotalScrollY(), 0.01f);
    }
}
