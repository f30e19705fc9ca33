// Stand-in for BaseRecyclerViewAdapterHelper's view holder (served only from JitPack): a plain
// RecyclerView holder of its row.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
