/*
 * Listens for screen-on and screen-off broadcasts and notifies observers with a Boolean that is
 * true for screen on.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardatia.sandbox.controller.control.base.BaseReceiver;

public class ScreenChangeReceiver extends BaseReceiver {
    public ScreenChangeReceiver(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        addFilter(filter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Any action other than SCREEN_ON maps to false; the filter admits only SCREEN_OFF besides
        // it.
        notifyObservers(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
    }
}
