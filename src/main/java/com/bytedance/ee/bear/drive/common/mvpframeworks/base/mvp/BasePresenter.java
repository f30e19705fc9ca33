package com.bytedance.ee.bear.drive.common.mvpframeworks.base.mvp;

import android.content.Context;
import android.os.Bundle;

/** The drive pages' presenter (V: the view it drives): it is created with its page and hears the page's start. */
public class BasePresenter<V> {
    protected final Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    /** savedState is the page's saved state, extras its intent's extras. */
    public void onCreate(Bundle savedState, Bundle extras) {
    }

    public void onDestroy() {
    }
}
