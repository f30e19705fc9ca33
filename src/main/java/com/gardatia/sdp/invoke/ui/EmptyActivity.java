package com.gardatia.sdp.invoke.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by another app's SSO client when it cannot bind this app's bridge service: it brings
 * this app's process up, so that the service can start, and closes at once.
 */
public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
