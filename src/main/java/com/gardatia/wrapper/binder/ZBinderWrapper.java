package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Helpers for the ZBinder requests and for binders carried in bundles.
 */
public final class ZBinderWrapper {

    private ZBinderWrapper() {
    }

    /**
     * Sends the intent as a request of the given type ("bdk_typ") to the binder's ZBinder, and
     * returns its answer. A dead binder throws RemoteException.
     */
    public static Intent binderCall(IBinder binder, String type, Intent request) throws RemoteException {
        request.putExtra("bdk_typ", type);
        return ZBinder.Stub.asInterface(binder).onTransport(request);
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
