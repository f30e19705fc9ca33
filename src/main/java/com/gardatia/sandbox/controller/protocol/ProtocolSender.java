package com.gardatia.sandbox.controller.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolConst;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolResult;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.sandbox.controller.control.ControllerContext;

/**
 * Controller to sandbox app. Messages for a running app go as an intent (its action
 * "<pkg>.gardatia.ACTION", the parcel under "a2upcldata"), through the binder adapter that
 * ProtocolBundleable sets, else as a broadcast to the package. Requests go to the app's provider
 * "content://<pkg>.gardatia.sandbox.zpvd" (method "1" a parcel under "u2apcldata", method "2" a
 * typed bundle with "u2actype"); its reply carries "a2uerrcode", "a2upcldata" or "a2uv".
 */
public class ProtocolSender {
    private static final String TAG = "ProtocolSender";
    private static volatile com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender.ISenderAdapter sAdapter;

    public static void setAdapter(com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender.ISenderAdapter adapter) {
        sAdapter = adapter;
    }

    public static boolean sendToActive(String pkgName, IUUParcelable parcelable) {
        Intent intent = new Intent(ProtocolConst.getAction(pkgName));
        intent.putExtra("a2upkg", pkgName);
        intent.putExtra("a2upcldata", ProtocolWrapper.parcelable2Bytes(parcelable));
        return deliver(pkgName, intent);
    }

    public static boolean sendToActive(String pkgName, Bundle param) {
        Intent intent = new Intent(ProtocolConst.getAction(pkgName));
        intent.putExtra("a2upkg", pkgName);
        intent.putExtras(param);
        return deliver(pkgName, intent);
    }

    private static boolean deliver(String pkgName, Intent intent) {
        try {
            if (sAdapter != null) {
                sAdapter.sendBroadcast(pkgName, intent);
            } else {
                intent.setPackage(pkgName);
                context().sendBroadcast(intent);
            }
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return false;
        }
    }

    private static Context context() {
        return AppEnv.getContext();
    }

    /** The app's provider, in the profile user for a nonzero user id. */
    private static Uri zpvdUri(String pkgName, int userId) {
        Uri uri = Uri.parse(ProtocolConst.getZpvdUri(pkgName));
        return userId == 0 ? uri : uri.buildUpon().encodedAuthority(userId + "@" + uri.getEncodedAuthority()).build();
    }

    public static ProtocolResult sendToProviderForResult(String pkgName, IUUParcelable action) {
        try {
            Bundle extras = new Bundle();
            extras.putString("u2apkg", AppEnv.getPackageName());
            extras.putByteArray("u2apcldata", ProtocolWrapper.parcelable2Bytes(action));
            Bundle reply = context().getContentResolver().call(zpvdUri(pkgName, 0), "1", null, extras);
            return reply == null ? null : new ProtocolResult(reply);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return null;
        }
    }

    /** The app's error code: 0 or more when handled, negative when refused or not reached. */
    public static int sendToProvider(String pkgName, IUUParcelable action) {
        ProtocolResult result = sendToProviderForResult(pkgName, action);
        return result == null ? -1 : result.getErrorCode();
    }

    /** withHost: an app that does not answer is reached through the package hosting it. */
    public static int sendToProvider(String pkgName, IUUParcelable action, boolean withHost) {
        int ret = sendToProvider(pkgName, action);
        if (ret < 0 && withHost) {
            String host = ControllerContext.getCtrl().getSandBoxInfoManager().getHostPkgName(pkgName);
            if (host != null && !host.equals(pkgName)) {
                ret = sendToProvider(host, action);
            }
        }
        return ret;
    }

    /**
     * A typed request ("u2actype" in bundle). Unless launch is set, only a running app is asked;
     * with launch the provider call starts the app's process.
     */
    public static Bundle sendToProviderForApp(String pkgName, int userId, Bundle bundle, boolean launch) {
        try {
            if (!launch && !ProtocolBundleable.isAvtive(pkgName)) {
                return null;
            }
            return context().getContentResolver().call(zpvdUri(pkgName, userId), "2", null, bundle);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return null;
        }
    }

    public static Bundle sendToProviderForActivity(String pkgName, Bundle bundle) {
        return sendToProviderForApp(pkgName, 0, bundle, true);
    }

    /** Opens a file of an app in a profile, whose user is taken from the app's uid. */
    public static ParcelFileDescriptor openFileDescriptor(String pkgName, int uid, Uri uri, String mode) throws java.io.FileNotFoundException {
        int userId = uid / 100000;
        Uri target = userId == 0 ? uri : uri.buildUpon().encodedAuthority(userId + "@" + uri.getEncodedAuthority()).build();
        return context().getContentResolver().openFileDescriptor(target, mode);
    }

    public static int sendToBinderForDelete(String pkgName, Uri uri, String where, String[] args) {
        try {
            android.util.Pair<String, Integer> profile = com.gardatia.sandbox.controller.model.EntranceManager.getProfileUserId(pkgName);
            int userId = profile == null ? 0 : profile.second;
            Uri target = userId == 0 ? uri : uri.buildUpon().encodedAuthority(userId + "@" + uri.getEncodedAuthority()).build();
            return context().getContentResolver().delete(target, where, args);
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return -1;
        }
    }
}
