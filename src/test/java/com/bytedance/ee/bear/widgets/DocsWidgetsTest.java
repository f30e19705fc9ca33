package com.bytedance.ee.bear.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.bitable.homepage.chart.ChartModule;
import com.bytedance.ee.bear.bitable.uikit.Action;
import com.bytedance.ee.bear.bitable.uikit.catalog.CatalogItemModel;
import com.bytedance.ee.bear.bitable.uikit.catalog.CatalogTreeAdapter;
import com.bytedance.ee.bear.bitable.uikit.catalog.TreeSortAction;
import com.bytedance.ee.bear.bitable.uikit.tree.RenderItem;
import com.bytedance.ee.bear.bitable.uikit.tree.RenderTree;
import com.bytedance.ee.bear.bitable.uikit.tree.TreeListData;
import com.bytedance.ee.bear.bitable.panel.BitablePanelCallback;
import com.bytedance.ee.bear.bitable.panel.BitablePanelFragment;
import com.bytedance.ee.bear.bitable.panel.BitablePanelItem;
import com.bytedance.ee.bear.bitable.panel.BitablePanelKtKt;
import com.bytedance.ee.bear.bitable.panel.BitablePanelModel;
import com.bytedance.ee.bear.bitable.panel.Icon;
import com.bytedance.ee.bear.bitable.panel.Style;
import com.bytedance.ee.bear.bitable.homepage.chart.add.SelectChartAdapter;
import com.bytedance.ee.bear.bitable.homepage.chart.add.SelectChartViewModel;
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity;
import com.bytedance.ee.bear.bitable.homepage.chart.entity.DashboardEntity;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.bytedance.ee.bear.shadow.ShadowLinearLayout;
import com.bytedance.ee.bear.widgets.wheelview.adapter.WheelAdapter;
import com.bytedance.ee.bear.widgets.wheelview.view.WheelView;
import com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view.SidebarEmptyState;
import com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view.SidebarWikiTreeEmptyView;
import com.ss.android.lark.kacrc.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocsWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wheelFlingSettlesOnAnItemAndTheSidebarShowsItsStates() throws Exception {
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

        // Chart picker: a chart already on the home dashboard stays picked; another one toggles.
        ChartEntity onHome = chart("t1");
        ChartEntity other = chart("t2");
        ChartPicker picker = new ChartPicker(Collections.singletonList(onHome),
                new DashboardEntity("d1", "Board", Arrays.asList(onHome, other)),
                new DashboardEntity("d2", "Empty", null));
        assertEquals(Arrays.asList(0, 3), new ArrayList<>(picker.adapter.getGroupFlatPositions().values()));
        assertSame(other, picker.adapter.getChartByFlatPosition(2));
        assertFalse(picker.row(1).isEnabled());
        assertTrue(((CheckBox) picker.row(1).findViewById(R.id.hp_chart_check_status)).isChecked());
        picker.row(2).performClick();
        assertTrue(picker.model.isChartSelectedInAdditional(other));
        picker.row(2).performClick();
        assertFalse(picker.model.isChartSelectedInAdditional(other));
        assertEquals(5, picker.list.getChildCount());

        // Base panel: a tapped row is told by its id and closes the panel; cancel tells "exit".
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            List<String> told = new ArrayList<>();
            BitablePanelCallback callback = new BitablePanelCallback() {
                @Override
                public void onItemSelected(String id) {
                    told.add(id);
                }

                @Override
                public void onExit() {
                    told.add("exit");
                }
            };
            BitablePanelItem sort = new BitablePanelItem("sort", "Sort");
            Icon tinted = new Icon();
            tinted.setImgRes(R.drawable.ud_icon_bitableunknow_outlined);
            tinted.setIconTintColor("not a colour");
            tinted.setStyle(Style.Select.getValue());
            sort.setLeftIcon(tinted);
            BitablePanelModel model = new BitablePanelModel("View", Arrays.asList(sort, new BitablePanelItem("filter", "Filter")));
            BitablePanelFragment panel = showPanel(host.get(), model, callback);
            LinearLayout rows = panel.getView().findViewById(R.id.panel_items);
            assertEquals("Filter", ((TextView) rows.getChildAt(1).findViewById(R.id.left_text)).getText().toString());
            // An unreadable tint falls back to the icon style's colour.
            ImageView icon = rows.getChildAt(0).findViewById(R.id.left_icon);
            assertEquals(app.getColor(R.color.ud_button_blue_bg), icon.getImageTintList().getDefaultColor());
            assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.left_icon).getVisibility());
            rows.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(host.get().getSupportFragmentManager().findFragmentByTag("BitablePanelFragment"));
            showPanel(host.get(), model, callback).getView().findViewById(R.id.panel_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("filter", "exit"), told);
        } finally {
            host.destroy();
        }
    }

    @Test
    public void catalogRowDraggedUnderAFolderMovesThereAndIsSentAsATreeSort() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            // A folder A holding A1, then B and C, all on show: rows A, A1, B, C.
            Map<String, CatalogItemModel> data = new HashMap<>();
            RenderTree a = node("A", data, node("A1", data));
            data.get("A").enableCollapsed = true;
            RenderTree root = new RenderTree(new RenderItem(RenderTree.ROOT_NODE_ID, 0),
                    new ArrayList<>(Arrays.asList(a, node("B", data), node("C", data))));
            RecyclerView list = new RecyclerView(host.get());
            list.setLayoutManager(new LinearLayoutManager(host.get()));
            host.get().setContentView(list);
            CatalogTreeAdapter adapter = new CatalogTreeAdapter(host.get(), list, true);
            list.setAdapter(adapter);
            List<Action> sent = new ArrayList<>();
            adapter.setData(new TreeListData<>(root, new HashMap<>(data), 3, null), action -> sent.add(action), null);
            adapter.setDragEnabled(true);
            layOut(list);
            RecyclerView.ViewHolder c = list.findViewHolderForAdapterPosition(3);
            int rowHeight = c.itemView.getHeight();

            // C is picked up and held over the lower half of A1, one level in: it would go into A.
            adapter.getDragCallback().onSelectedChanged(c, ItemTouchHelper.ACTION_STATE_DRAG);
            adapter.getDragCallback().onChildDraw(new Canvas(), list, c, rowHeight, -1.75f * rowHeight,
                    ItemTouchHelper.ACTION_STATE_DRAG, true);
            View folder = list.findViewHolderForAdapterPosition(0).itemView;
            assertTrue(contains(folder.getDrawableState(), R.attr.state_drag_parent_selected));
            adapter.getDragCallback().clearView(list, c);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            List<String> rows = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                rows.add(adapter.getDataAt(i).id + "@" + adapter.getItemLevel(i));
            }
            assertEquals(Arrays.asList("A@1", "A1@2", "C@2", "B@1"), rows);
            assertFalse(contains(folder.getDrawableState(), R.attr.state_drag_parent_selected));
            TreeSortAction sort = (TreeSortAction) sent.get(sent.size() - 1);
            assertEquals(Arrays.asList("C", "A1", "", "A"),
                    Arrays.asList(sort.getId(), sort.getBeforeId(), sort.getAfterId(), sort.getTargetParentId()));
        } finally {
            host.destroy();
        }
    }

    private static RenderTree node(String id, Map<String, CatalogItemModel> data, RenderTree... children) {
        CatalogItemModel model = new CatalogItemModel();
        model.id = id;
        model.leftText = id;
        data.put(id, model);
        return new RenderTree(new RenderItem(id, 0), new ArrayList<>(Arrays.asList(children)));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    private static BitablePanelFragment showPanel(FragmentActivity host, BitablePanelModel model, BitablePanelCallback callback) {
        BitablePanelFragment panel = BitablePanelKtKt.showBitablePanel(host, host.getSupportFragmentManager(), model, callback, null);
        host.getSupportFragmentManager().executePendingTransactions();
        return panel;
    }

    @Test
    public void chartPickerRefusesAChartPastTheDashboardsLimit() {
        List<ChartEntity> onHome = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            onHome.add(chart("home" + i));
        }
        ChartEntity other = chart("t2");
        ChartPicker picker = new ChartPicker(onHome, new DashboardEntity("d1", "Board", Collections.singletonList(other)));
        picker.row(1).performClick();
        assertFalse(picker.model.isChartSelectedInAdditional(other));
        assertFalse(((CheckBox) picker.row(1).findViewById(R.id.hp_chart_check_status)).isChecked());
        assertEquals("Up to 20 charts can be added", ShadowToast.getTextOfLatestToast());
    }

    private static ChartEntity chart(String token) {
        ChartEntity chart = new ChartEntity();
        chart.setChartToken(token);
        chart.setChartName("chart " + token);
        return chart;
    }

    /** The chart picker's list as a page shows it: every dashboard expanded, laid out. */
    private final class ChartPicker implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final RecyclerView list = new RecyclerView(app);
        final SelectChartViewModel model;
        final SelectChartAdapter adapter;

        ChartPicker(List<ChartEntity> onHome, DashboardEntity... dashboards) {
            RecyclerViewExpandableItemManager manager = new RecyclerViewExpandableItemManager(null);
            model = new SelectChartViewModel(ChartModule.INSTANCE.provideChartDataFetcher(), onHome);
            adapter = new SelectChartAdapter(this, manager, model);
            list.setLayoutManager(new LinearLayoutManager(app));
            list.setAdapter(manager.createWrappedAdapter(adapter));
            manager.attachRecyclerView(list);
            adapter.setDashboards(Arrays.asList(dashboards));
            for (int group = 0; group < dashboards.length; group++) {
                manager.expandGroup(group);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }

        View row(int position) {
            return list.findViewHolderForAdapterPosition(position).itemView;
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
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
