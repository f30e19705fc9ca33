package com.ss.android.lark.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** Asks for the camera permission; the callback hears on the executor whether it is granted. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void permissionGranted(boolean granted);
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, Executor executor) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            executor.execute(() -> callback.permissionGranted(true));
            return;
        }
        ActivityResultLauncher<String> launcher = ((ComponentActivity) activity).registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> executor.execute(() -> callback.permissionGranted(granted)));
        launcher.launch(Manifest.permission.CAMERA);
    }
}
