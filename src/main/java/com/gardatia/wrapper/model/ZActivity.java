package com.gardatia.wrapper.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The sandbox's notice screen over the app (such as the device wipe, action 2): the title
 * ("CommonTitle") and message ("CommonMsg") with a busy indicator. It cannot be left with Back;
 * the sandbox ends the app when its work is done.
 */
public class ZActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("CommonTitle"));
        TextView message = new TextView(this);
        message.setId(android.R.id.message);
        message.setText(getIntent().getStringExtra("CommonMsg"));
        root.addView(title);
        root.addView(new ProgressBar(this));
        root.addView(message);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
    }
}
