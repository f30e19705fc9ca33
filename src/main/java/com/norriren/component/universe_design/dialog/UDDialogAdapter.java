package com.norriren.component.universe_design.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a list dialog: one centred line of text each; a tap tells the listener its position. */
public class UDDialogAdapter extends RecyclerView.Adapter<UDDialogAdapter.ItemViewHolder> {
    private final Context context;
    private final List<CharSequence> items = new ArrayList<>();
    private UDListDialogController.OnItemClickListener listener;

    public UDDialogAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<? extends CharSequence> items, UDListDialogController.OnItemClickListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.listener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(ContextCompat.getColor(context, R.color.shared_ui_title));
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics())));
        return new ItemViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
