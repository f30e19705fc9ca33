package com.bytedance.ee.bear.debug.net;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.ee.bear.appsetting.AppSettings;

/** Shows where the main process sends its docs requests. */
public class RequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("docs_api_host: " + AppSettings.getInstance().get("docs_api_host", ""));
        setContentView(text);
    }
}
