package com.gardatia.ubs.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The document viewer that FileViewManagerActivity opens (in its own process): it shows the
 * intent's file, a text file as its text and any other as its name. It closes when the SDK asks
 * (UUSandboxSdk.Sandbox.finishDocView), and on leaving it records its quit time, by which the
 * manager refuses a restart within 200 ms.
 */
public class FileViewActivity extends Activity {
    private static final int MAX_TEXT = 1 << 20;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(android.R.id.text1);
        Uri uri = getIntent().getData();
        String type = getIntent().getType();
        if (uri == null) {
            text.setText("");
        } else if (type != null && type.startsWith("text/")) {
            text.setText(read(uri));
        } else {
            text.setText(uri.getLastPathSegment());
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        registerReceiver(finishReceiver, new IntentFilter(UUSandboxSdk.ACTION_FINISH_DOC_VIEW), RECEIVER_NOT_EXPORTED);
    }

    private String read(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0 && out.size() < MAX_TEXT) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return uri.getLastPathSegment();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        try (FileWriter writer = new FileWriter(new File(getCacheDir(), "gardatia_file_view_quit_time"))) {
            writer.write(String.valueOf(System.currentTimeMillis()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
