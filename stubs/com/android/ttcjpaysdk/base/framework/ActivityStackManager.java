// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the SDK's open
// pages, which a finished flow closes together.
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityStackManager {
    public static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> pages = new CopyOnWriteArrayList<>();

    public void add(Activity page) {
        pages.add(page);
    }

    public void remove(Activity page) {
        pages.remove(page);
    }

    /** Closes every open page of the SDK. */
    public void finishAll(Context context) {
        for (Activity page : pages) {
            page.finish();
        }
        pages.clear();
    }

    /** Closes the SDK's pages other than the one asking (context), which goes on. */
    public void finishAllOnConflict(Context context) {
        for (Activity page : pages) {
            if (page != context) {
                page.finish();
                pages.remove(page);
            }
        }
    }
}
