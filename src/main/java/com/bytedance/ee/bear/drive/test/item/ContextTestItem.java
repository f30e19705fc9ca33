package com.bytedance.ee.bear.drive.test.item;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ee.bear.drive.test.adapter.TestItem;

/** Tells which context the bench runs in and its locale. */
public class ContextTestItem implements TestItem {
    private final Context context;

    public ContextTestItem(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "Context info";
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return v -> Toast.makeText(context, context.getClass().getName() + " "
                + context.getResources().getConfiguration().getLocales().get(0), Toast.LENGTH_SHORT).show();
    }
}
