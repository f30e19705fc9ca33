package com.bytedance.ee.bear.drive.test.item;

import android.view.View;
import android.widget.Toast;

import com.bytedance.ee.bear.drive.test.adapter.TestItem;
import com.bytedance.ee.log.Logger;

/** A row that only answers a tap: it tells the bench reacts. */
public class SimpleTestItem implements TestItem {
    @Override
    public String getTitle() {
        return "Simple test";
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return v -> {
            Logger.i("SimpleTestItem", "clicked");
            Toast.makeText(v.getContext(), "OK", Toast.LENGTH_SHORT).show();
        };
    }
}
