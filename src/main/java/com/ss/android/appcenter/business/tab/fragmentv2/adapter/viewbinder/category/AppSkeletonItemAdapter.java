/*
 * A RecyclerView adapter that fills rows with one fixed skeleton layout and binds no data to them.
 * Each new holder's view comes from a static helper that times the inflation and passes the result
 * to LancetHook.
 */
package com.ss.android.appcenter.business.tab.fragmentv2.adapter.viewbinder.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.covode.number.Covode;
import com.ss.android.appcenter.common.adapter.holder.ItemViewHolder;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;

public class AppSkeletonItemAdapter extends LarkRecyclerViewBaseAdapter {

    static {
        Covode.recordClassIndex(66333);
    }

    // Inflates the layout and reports the inflation start time to the lancet hook.
    public static View inflate(
            LayoutInflater layoutInflater,
            int resource,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // The timestamp is taken before inflation, so the hook gets a start point that covers the
        // whole inflate call.
        long start = System.currentTimeMillis();
        View view = layoutInflater.inflate(
                resource,
                root,
                attachToRoot
        );
        LancetHook.recordInflate(start,resource,view,layoutInflater);
        return view;
    }

    /**
     * Binding does nothing, so every position shows the same static skeleton layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View view = inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.workplace_fragment_adapter_app_skeleton_item,
                parent,
                false
        );
        return new ItemViewHolder(view);
    }
}
