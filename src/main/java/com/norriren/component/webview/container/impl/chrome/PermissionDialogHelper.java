package com.norriren.component.webview.container.impl.chrome;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.PermissionRequest;

import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.Arrays;

/** Asks the user about a page's wish for the microphone or the camera. */
public final class PermissionDialogHelper {
    private PermissionDialogHelper() {
    }

    /** The app lacks the permissions: explains, then asks the system on OK; cancel denies. */
    public static void showRequestDialog(String url, PermissionRequest request, Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.web_container_permission_request, host(url)))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.deny())
                .show();
    }

    /** The app has them: the page gets them on OK, and the caller keeps what was granted. */
    public static void showGrantDialog(String url, String[] resources, PermissionRequest request, Activity activity,
            GrantCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.web_container_permission_grant, host(url)))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    request.grant(resources);
                    callback.onGranted(new ArrayList<>(Arrays.asList(resources)));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.deny())
                .show();
    }

    private static String host(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public interface GrantCallback {
        void onGranted(ArrayList<String> granted);
    }
}
