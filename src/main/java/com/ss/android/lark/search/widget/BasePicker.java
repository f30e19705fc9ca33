package com.ss.android.lark.search.widget;

import com.ss.android.lark.search.dto.info.SearchBaseInfo;

import java.util.List;

/**
 * A picker over search results, and the listeners it reports to.
 */
public abstract class BasePicker {
    /** Hears a picker action, such as its dismissal. */
    public interface ActionListener {
        void onAction();
    }

    /** Hears each item selected or deselected, and the whole selection after each change. */
    public static class SelectionListener {
        public void onSelected(String id, SearchBaseInfo info) {
        }

        public void onDeselected(String id, SearchBaseInfo info) {
        }

        public void onChanged(List<String> ids, List<SearchBaseInfo> infoList) {
        }
    }

    /** Gets the result of the pick: one item, or several. */
    public static class PickCallback {
        public void onItemPicked(String id, SearchBaseInfo info) {
        }

        public void onItemsPicked(List<String> ids, List<SearchBaseInfo> infoList) {
        }
    }
}
