package com.bytedance.ee.bear.debug;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Edits the extra request headers the debug switch "header_append_params_enable" adds: one
 * "name: value" a line, kept under "params" in the preferences named by "key_sp_name".
 */
public class AppendParamsActivity extends Activity {
    private SharedPreferences preferences;
    private EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("key_title"));
        preferences = getSharedPreferences(getIntent().getStringExtra("key_sp_name"), Context.MODE_PRIVATE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("name: value");
        editor = new EditText(this);
        editor.setText(preferences.getString("params", ""));
        root.addView(hint);
        root.addView(editor);
        setContentView(root);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferences.edit().putString("params", editor.getText().toString()).apply();
    }
}
