// Stand-in for advrecyclerview's expandable list manager (see ExpandableItemAdapter): it wraps an
// expandable adapter into a flat one (each group, then its children while it is expanded; groups
// start collapsed) and expands or collapses a group tapped in the attached list. Minified names:
// a(g, start, count[, payload]) notifies children changed, c(flat) is a flat position's packed
// position (a(packed) its child, -1 for a group, b(packed) its group), d(g) tells whether a group is
// expanded and e(g) its child count.
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerViewExpandableItemManager {
    private static final int GROUP_FLAG = Integer.MIN_VALUE;
    private final Set<Integer> expanded = new HashSet<>();
    private ExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> adapter;
    private Wrapper wrapper;

    public RecyclerViewExpandableItemManager(Parcelable savedState) {
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createWrappedAdapter(RecyclerView.Adapter<?> expandableAdapter) {
        adapter = (ExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder>) expandableAdapter;
        wrapper = new Wrapper(expandableAdapter);
        return wrapper;
    }

    /** Taps on a group row expand or collapse it, when the adapter lets them. */
    public void attachRecyclerView(RecyclerView recyclerView) {
        GestureDetector taps = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                long packed = c(holder.getAdapterPosition());
                if (holder.getAdapterPosition() < 0 || a(packed) != RecyclerView.NO_POSITION) {
                    return false;
                }
                int group = b(packed);
                boolean expand = !d(group);
                int x = (int) (e.getX() - child.getLeft());
                int y = (int) (e.getY() - child.getTop());
                if (!adapter.a(holder, group, x, y, expand)) {
                    return false;
                }
                return expand ? expandGroup(group) : collapseGroup(group);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
    }

    public boolean expandGroup(int group) {
        if (d(group) || !adapter.a(group, true)) {
            return false;
        }
        expanded.add(group);
        wrapper.notifyItemRangeInserted(flatGroupPosition(group) + 1, e(group));
        return true;
    }

    public boolean collapseGroup(int group) {
        if (!d(group) || !adapter.b(group, true)) {
            return false;
        }
        expanded.remove(group);
        wrapper.notifyItemRangeRemoved(flatGroupPosition(group) + 1, e(group));
        return true;
    }

    public boolean d(int groupPosition) {
        return expanded.contains(groupPosition);
    }

    public int e(int groupPosition) {
        return adapter.b(groupPosition);
    }

    public void a(int groupPosition, int childPositionStart, int itemCount) {
        a(groupPosition, childPositionStart, itemCount, null);
    }

    public void a(int groupPosition, int childPositionStart, int itemCount, Object payload) {
        if (d(groupPosition)) {
            wrapper.notifyItemRangeChanged(flatGroupPosition(groupPosition) + 1 + childPositionStart, itemCount, payload);
        }
    }

    /** The packed position of a flat position: (child << 32) | group, child -1 for a group row. */
    public long c(int flatPosition) {
        int flat = 0;
        for (int g = 0; g < adapter.a(); g++) {
            if (flat == flatPosition) {
                return pack(g, RecyclerView.NO_POSITION);
            }
            flat++;
            if (d(g)) {
                int children = adapter.b(g);
                if (flatPosition < flat + children) {
                    return pack(g, flatPosition - flat);
                }
                flat += children;
            }
        }
        return pack(RecyclerView.NO_POSITION, RecyclerView.NO_POSITION);
    }

    private static long pack(int group, int child) {
        return ((long) child << 32) | (group & 0xffffffffL);
    }

    public static int a(long packedPosition) {
        return (int) (packedPosition >> 32);
    }

    public static int b(long packedPosition) {
        return (int) (packedPosition & 0xffffffffL);
    }

    private int flatGroupPosition(int group) {
        int flat = 0;
        for (int g = 0; g < group; g++) {
            flat += 1 + (d(g) ? adapter.b(g) : 0);
        }
        return flat;
    }

    private final class Wrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter<?> inner;

        Wrapper(RecyclerView.Adapter<?> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (int g = 0; g < adapter.a(); g++) {
                count += 1 + (d(g) ? adapter.b(g) : 0);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            long packed = c(position);
            int child = a(packed);
            return child == RecyclerView.NO_POSITION ? GROUP_FLAG | adapter.c(b(packed)) : adapter.b(b(packed), child);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (viewType & GROUP_FLAG) != 0 ? adapter.d(parent, viewType & ~GROUP_FLAG) : adapter.e(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            long packed = c(position);
            int group = b(packed);
            int child = a(packed);
            int viewType = holder.getItemViewType();
            if (child == RecyclerView.NO_POSITION) {
                adapter.a(holder, group, viewType & ~GROUP_FLAG, payloads);
            } else {
                adapter.a(holder, group, child, viewType, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
