package com.norriren.component.universe_design.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs, one of them selected. Tapping a tab selects it; listeners hear of
 * each selection, unselection and reselection.
 */
public class UDTabLayout extends LinearLayout {

    public interface TabSelectedListener {
        void onTabSelected(UDTab tab);

        void onTabUnselected(UDTab tab);

        void onTabReselected(UDTab tab);
    }

    private final List<UDTab> tabs = new ArrayList<>();
    private final List<TabSelectedListener> listeners = new ArrayList<>();
    private UDTab selectedTab;

    public UDTabLayout(Context context) {
        this(context, null);
    }

    public UDTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public UDTab newTab() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(getContext(), R.color.shared_ui_primary),
                        ContextCompat.getColor(getContext(), R.color.shared_ui_text)}));
        return new UDTab(view);
    }

    /**
     * Adds the tab at the end; the first tab added becomes the selected one.
     */
    public void addTab(final UDTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tab.view.setOnClickListener(v -> selectTabAt(tab.position));
        if (selectedTab == null) {
            selectTabAt(tab.position);
        }
    }

    public void removeAllTabs() {
        removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public UDTab getTabAt(int position) {
        return tabs.get(position);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void selectTabAt(int position) {
        UDTab tab = tabs.get(position);
        if (tab == selectedTab) {
            for (TabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        UDTab previous = selectedTab;
        selectedTab = tab;
        if (previous != null) {
            previous.view.setSelected(false);
        }
        tab.view.setSelected(true);
        for (TabSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(TabSelectedListener listener) {
        listeners.remove(listener);
    }
}
