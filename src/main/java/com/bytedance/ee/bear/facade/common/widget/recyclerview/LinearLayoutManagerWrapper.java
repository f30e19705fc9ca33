package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.log.Logger;

/**
 * A vertical list layout that survives a data set changed without a notify: the layout pass that
 * finds positions out of range is dropped and the next one lays out the new data.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("LinearLayoutManagerWrapper", "layout dropped", e);
        }
    }
}
