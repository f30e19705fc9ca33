package com.bytedance.ee.bear.document.orientation;

import android.content.pm.ActivityInfo;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.ee.bear.document.DocumentFragmentHost;
import com.bytedance.ee.bear.document.DocumentPlugin;

/**
 * Lets the document page turn with the device. A panel that works only upright forces portrait,
 * which lasts until the page is resumed again.
 */
public class UnspecifiedOrientationPlugin extends DocumentPlugin implements DefaultLifecycleObserver {
    private boolean forced;

    @Override
    public void onAttachToHost(DocumentFragmentHost host) {
        super.onAttachToHost(host);
        host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        host.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    @Override
    public void onDetachFromHost(DocumentFragmentHost host) {
        host.getLifecycleOwner().getLifecycle().removeObserver(this);
        super.onDetachFromHost(host);
    }

    public void forcePortrait() {
        forced = true;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (forced) {
            forced = false;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
