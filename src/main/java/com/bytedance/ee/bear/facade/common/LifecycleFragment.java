package com.bytedance.ee.bear.facade.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A fragment that tells whether it is active: created and not yet destroyed. */
public class LifecycleFragment extends Fragment implements ActiveStateOwner {
    private boolean active;

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }
}
