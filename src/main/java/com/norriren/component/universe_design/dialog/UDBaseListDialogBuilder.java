package com.norriren.component.universe_design.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog builder whose dialog lists items, see {@link UDListDialogController}.
 */
public class UDBaseListDialogBuilder<T extends UDBaseListDialogBuilder<T>> extends UDBaseDialogBuilder<T> {

    private final List<ListItem> items = new ArrayList<>();
    private UDListDialogController.OnItemClickListener itemClickListener;

    public UDBaseListDialogBuilder(Context context) {
        super(context);
    }

    public T itemList(List<ListItem> itemList) {
        items.addAll(itemList);
        return self();
    }

    public T items(List<String> texts) {
        for (String text : texts) {
            items.add(new ListItemBuilder(text).build());
        }
        return self();
    }

    public T itemClickListener(UDListDialogController.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return self();
    }

    @Override
    public UDDialog build() {
        controller(new UDListDialogController(items, itemClickListener));
        return super.build();
    }

    public static class ListItem {
        final CharSequence text;
        final int textColorRes;

        ListItem(CharSequence text, int textColorRes) {
            this.text = text;
            this.textColorRes = textColorRes;
        }
    }

    public static class ListItemBuilder {
        private final CharSequence text;
        private int textColorRes;

        public ListItemBuilder(CharSequence text) {
            this.text = text;
        }

        public ListItemBuilder textColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public ListItem build() {
            return new ListItem(text, textColorRes);
        }
    }
}
