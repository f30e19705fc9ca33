package com.bytedance.lark.webview.container.impl;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.lark.kacrc.R;

/**
 * Hosts one web container page in the main process: the intent's extras are the page's arguments
 * (url, scene, app id, key_is_tab_mode, screenForcePortrait).
 */
public class WebContainerMainProcessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.web_container_host);
        setContentView(root);
        if (savedInstanceState == null) {
            WebContainerFragment fragment = new WebContainerFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebContainerFragment && ((WebContainerFragment) fragment).handleBack(false)) {
                return;
            }
        }
        super.onBackPressed();
    }
}
