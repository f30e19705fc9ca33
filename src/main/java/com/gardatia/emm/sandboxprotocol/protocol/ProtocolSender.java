package com.gardatia.emm.sandboxprotocol.protocol;

import android.content.Intent;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;

/**
 * Sends a message to a running app of the sandbox: a broadcast with the given action, limited to
 * the package, carrying the package and the message parcel.
 */
public class ProtocolSender {

    /** Delivers a message to a running app by another way than a broadcast (its binder). */
    public interface ISenderAdapter {
        void sendBroadcast(String pkg, Intent intent);
    }

    static {
        Covode.recordClassIndex(190365);
    }

    public static boolean sendToActive(String pkgName, String action, IUUParcelable parcelable) {
        try {
            Intent intent = new Intent(action);
            intent.setPackage(pkgName);
            intent.putExtra("a2upkg", pkgName);
            intent.putExtra("a2upcldata", ProtocolWrapper.parcelable2Bytes(parcelable));
            ProtocolManager.getAdapter().getContext().sendBroadcast(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
