package com.norriren.component.universe_design.tab;

import android.widget.TextView;

/**
 * One tab of a {@link UDTabLayout}, made by {@link UDTabLayout#newTab}. Its position is its
 * index in the layout once added.
 */
public class UDTab {

    final TextView view;
    int position = -1;
    private Object tag;

    UDTab(TextView view) {
        this.view = view;
    }

    public CharSequence getText() {
        return view.getText();
    }

    public UDTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public UDTab setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getPosition() {
        return position;
    }
}
