package com.ss.android.lark.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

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
        final AtomicReference<ActivityResultLauncher<String>> launcherRef = new AtomicReference<>();
        ActivityResultLauncher<String> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtils#" + UUID.randomUUID(),
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    ActivityResultLauncher<String> registered = launcherRef.get();
                    if (registered != null) {
                        registered.unregister();
                    }
                    executor.execute(() -> callback.permissionGranted(granted));
                });
        launcherRef.set(launcher);
        launcher.launch(Manifest.permission.CAMERA);
    }
}
