/*
 * Binds a list of TestItem entries to one-button rows. Each row shows the item's title, and a tap
 * runs that item's listener. The list is the caller's own reference, so the caller and the adapter
 * share it.
 */
package com.bytedance.ee.bear.drive.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;

import java.util.List;

public class TestButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object passed in by the caller, with no copy made.
     */
    public List<TestItem> items;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params, but not attached to it.
        View view = inflateItemView(LayoutInflater.from(context), R.layout.drive_test_item, parent, false);
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ButtonViewHolder typedHolder = (ButtonViewHolder) holder;
        // The cast always holds, because onCreateViewHolder only ever creates ButtonViewHolder.
        bindItem(typedHolder, position);
    }

    public TestButtonAdapter(Context context, List<TestItem> items) {
        this.context = context;
        this.items = items;
    }

    // Inflates the layout and reports how long the inflation took
    public static View inflateItemView(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToRoot) {
        // Time is taken just before inflation, so the hook gets the start of the inflate call.
        long startTime = System.currentTimeMillis();
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        // The hook gets the start time, the layout id, the inflated view and the inflater.
        LancetHook.onInflate(startTime, layoutId, view, inflater);
        return view;
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View itemView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            // Keeps the same view that was passed to the base holder.
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.btn_test_business);
        }
    }


    private void bindItem(ButtonViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // Holders are reused, so the alpha is reset to fully opaque on every bind.
        holder.titleView.setAlpha(1.0f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item at the position captured at bind time and fetches its listener
                // on each click.
                items.get(position).getOnClickListener().onClick(v);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row uses the same layout and holder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
