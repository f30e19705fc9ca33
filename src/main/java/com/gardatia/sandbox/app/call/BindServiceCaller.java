package com.gardatia.sandbox.app.call;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Pair;

import com.gardatia.sandbox.relate.IClientProvider;

/**
 * Calls through the client provider's binder that com.gardatia.sandbox.app.impl's helper binds
 * (sandbox action 172). Without a live binder it reports the call as not handled, and the
 * resolver caller takes it.
 */
class BindServiceCaller implements SandboxActionCaller {
    static final SandboxActionCaller caller = new BindServiceCaller();

    @Override
    public Pair<Boolean, Bundle> call(Uri uri, String type, String input, Bundle bundle) {
        IClientProvider provider = com.gardatia.sandbox.app.impl.CallSandboxActionHelper.provider;
        if (provider == null || !provider.asBinder().isBinderAlive()) {
            return new Pair<>(false, null);
        }
        try {
            return new Pair<>(true, provider.call(uri, type, input, bundle));
        } catch (RemoteException e) {
            L.l(e);
            return new Pair<>(false, null);
        }
    }
}
