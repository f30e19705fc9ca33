/*
 * Tracks whether the activity sits between creation and destruction. It becomes active after the
 * parent onCreate returns and inactive after the parent onDestroy returns. jumpToLoginIfLogout
 * returns true and does nothing else.
 */
package com.bytedance.ee.bear.facade.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norriren.component.air.AirActivity;

public class LifeCycleActivity extends AirActivity implements ActiveStateOwner {

    private boolean mActive;

    public boolean isActive() {
        return mActive;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActive = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActive = true;
    }

    public boolean jumpToLoginIfLogout() {
        return true;
    }
}
