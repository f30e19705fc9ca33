// Stand-in for advrecyclerview (com.h6ah4i), whose callers use its minified member names: an adapter
// of groups, each with its children. a() group count, b(g) child count, b_(g) group id, a(g, c)
// child id, c(g) / b(g, c) view types, d / e make group / child holders, the a(holder, ...) overloads
// bind them, a(holder, g, x, y, expand) says whether a tap may expand or collapse a group, and
// a(g, fromUser) / b(g, fromUser) hear a group about to expand / collapse.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> {
    int a();

    int b(int groupPosition);

    long b_(int groupPosition);

    long a(int groupPosition, int childPosition);

    int c(int groupPosition);

    int b(int groupPosition, int childPosition);

    GVH d(ViewGroup parent, int viewType);

    CVH e(ViewGroup parent, int viewType);

    void a(GVH holder, int groupPosition, int viewType);

    void a(GVH holder, int groupPosition, int viewType, List<Object> payloads);

    void a(CVH holder, int groupPosition, int childPosition, int viewType);

    void a(CVH holder, int groupPosition, int childPosition, int viewType, List<Object> payloads);

    boolean a(GVH holder, int groupPosition, int x, int y, boolean expand);

    boolean a(int groupPosition, boolean fromUser);

    boolean b(int groupPosition, boolean fromUser);
}
