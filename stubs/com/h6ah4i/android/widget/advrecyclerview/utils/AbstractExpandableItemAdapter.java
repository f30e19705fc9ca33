// Stand-in for advrecyclerview's adapter base (see ExpandableItemAdapter): one view type each for
// groups and children, payload binds go to the plain binds, and groups may always expand and
// collapse. It is a RecyclerView adapter only so that it can hear its list and notify changes; the
// manager's wrapped adapter is the one the list shows.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemAdapter;

import java.util.List;

public abstract class AbstractExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandableItemAdapter<GVH, CVH> {

    @Override
    public int c(int groupPosition) {
        return 0;
    }

    @Override
    public int b(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public void a(GVH holder, int groupPosition, int viewType, List<Object> payloads) {
        a(holder, groupPosition, viewType);
    }

    @Override
    public void a(CVH holder, int groupPosition, int childPosition, int viewType, List<Object> payloads) {
        a(holder, groupPosition, childPosition, viewType);
    }

    @Override
    public boolean a(int groupPosition, boolean fromUser) {
        return true;
    }

    @Override
    public boolean b(int groupPosition, boolean fromUser) {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("shown through RecyclerViewExpandableItemManager.createWrappedAdapter");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("shown through RecyclerViewExpandableItemManager.createWrappedAdapter");
    }

    @Override
    public final int getItemCount() {
        return 0;
    }
}
