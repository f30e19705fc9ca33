package com.norriren.component.universe_design.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ss.android.lark.kacrc.R;

import java.util.List;

/**
 * Shows a list of items in a dialog; tapping one tells the listener its position and closes the
 * dialog.
 */
public class UDListDialogController extends UDDialogController {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<UDBaseListDialogBuilder.ListItem> items;
    private final OnItemClickListener listener;

    public UDListDialogController(List<UDBaseListDialogBuilder.ListItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View onCreateContentView(Context context, UDDialog dialog) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            UDBaseListDialogBuilder.ListItem item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setText(item.text);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setTextColor(ContextCompat.getColor(context, item.textColorRes != 0 ? item.textColorRes : R.color.shared_ui_title));
            itemView.setPadding(0, padding, 0, padding);
            final int position = i;
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                dialog.dismiss();
            });
            list.addView(itemView);
        }
        return list;
    }
}
