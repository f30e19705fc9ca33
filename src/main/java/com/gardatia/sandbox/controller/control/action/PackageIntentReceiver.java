package com.gardatia.sandbox.controller.control.action;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.gardatia.sandbox.controller.control.base.BaseReceiver;

/** Tells observers of an app added, replaced or removed; the argument is its package name. */
public class PackageIntentReceiver extends BaseReceiver {

    public PackageIntentReceiver(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        addFilter(filter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        Uri data = intent.getData();
        notifyObservers(data == null ? null : data.getSchemeSpecificPart());
    }
}
