// Stand-in for advrecyclerview's group holder base (see ExpandableItemAdapter).
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractExpandableItemViewHolder extends RecyclerView.ViewHolder {
    public AbstractExpandableItemViewHolder(View itemView) {
        super(itemView);
    }
}
