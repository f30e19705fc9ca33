package com.ss.android.appcenter.common.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the workplace lists. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
