package com.gardatia.wrapper.model.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the app's process (or brings its task forward) without showing anything: it has the
 * no-display theme and finishes at once.
 */
public class ZNoDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
