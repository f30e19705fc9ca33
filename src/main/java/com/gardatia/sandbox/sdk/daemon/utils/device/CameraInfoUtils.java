/*
 * Describes the device's cameras as a compact string, one entry per camera giving whether it faces
 * the front and its largest pixel count. getCameras returns null when device policy disables the
 * camera, then uses the camera2 API on Lollipop and newer and the old Camera API otherwise. The
 * old path must open each camera to read its picture sizes and always releases it afterwards,
 * while the camera2 path reads characteristics without opening anything.
 */
package com.gardatia.sandbox.sdk.daemon.utils.device;

import android.app.admin.DevicePolicyManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraInfoUtils {
    private static final String TAG;

    static {
        Covode.recordClassIndex(191669);
        TAG = CameraInfoUtils.class.getSimpleName();
    }

    /**
     * Entries are joined with ';' and each is "front,maxPixels"; for example a 12000000-pixel back
     * camera and a 5000000-pixel front camera give "false,12000000;true,5000000". A null or empty
     * list gives "".
     */
    public static String describeCameras() {
        List<CameraEntry> entries = getCameras();
        if (entries == null || entries.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                result.append(";");
            }
            result.append(entries.get(i).front);
            result.append(",");
            result.append(entries.get(i).maxPixels);
        }
        return result.toString();
    }

    public static List<CameraEntry> getCameras() {
        // Passing a null admin asks whether any active admin has disabled the camera; in that case
        // no camera is probed at all.
        DevicePolicyManager dpm = (DevicePolicyManager) AppEnv.getContext().getSystemService("device_policy");
        if (dpm.getCameraDisabled(null)) {
            return null;
        }
        if (AppEnv.isAboveLollipop()) {
            return getCamera2Cameras();
        }
        return getLegacyCameras();
    }

    public static List<CameraEntry> getLegacyCameras() {
        int n;
        try {
            n = Camera.getNumberOfCameras();
        } catch (Throwable th) {
            return null;
        }
        // No cameras is reported as null, not an empty list, and describeCameras treats both the
        // same way.
        if (n == 0) {
            return null;
        }
        List<CameraEntry> entries = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            Camera camera = null;
            try {
                camera = openCamera(i);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT.
                boolean front = info.facing == 1;
                int maxPix = 0;
                // The largest supported picture size by width times height is taken; for example
                // 4000x3000 and 1920x1080 give 12000000.
                Iterator<Camera.Size> it = camera.getParameters().getSupportedPictureSizes().iterator();
                while (it.hasNext()) {
                    Camera.Size size = it.next();
                    int pixels = size.width * size.height;
                    if (pixels > maxPix) {
                        maxPix = pixels;
                    }
                }
                entries.add(new CameraEntry(front, maxPix));
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                // The camera is released in finally so a failure after opening does not leave it
                // held, which would block other users of the camera.
                if (camera != null) {
                    releaseCamera(camera);
                }
            }
        }
        return entries;
    }

    /**
     * Builds a description of the Camera.open(int) call and passes it to builder.a before opening;
     * when result.a() returns true the Camera comes from result.b() and Camera.open is not called,
     * otherwise Camera.open(i) runs and the opened camera is passed back with the final flag true.
     */
    private static Camera openCamera(int i) {
        com.bytedance.helios.statichook.a.c builder = new com.bytedance.helios.statichook.a.c();
        Object[] args = {Integer.valueOf(i)};
        com.bytedance.helios.statichook.a.b_2 param = new com.bytedance.helios.statichook.a.b_2(false,
                "(I)Landroid/hardware/Camera;", "-1797519053210985316");
        com.bytedance.helios.statichook.a.d result = builder.a(100100, "android/hardware/Camera", "open",
                Camera.class, args, "android.hardware.Camera", param);
        if (result.a()) {
            builder.a(null, 100100, "android/hardware/Camera", "open", Camera.class, args, param, false);
            return (Camera) result.b();
        }
        Camera c = Camera.open(i);
        builder.a(c, 100100, "android/hardware/Camera", "open", Camera.class, args, param, true);
        return c;
    }

    /**
     * Follows the same pattern as openCamera for release(): camera.release() runs only when
     * result.a() returns false, and builder.a is called after either branch.
     */
    private static void releaseCamera(Camera camera) {
        com.bytedance.helios.statichook.a.c b = new com.bytedance.helios.statichook.a.c();
        Object[] v = new Object[0];
        com.bytedance.helios.statichook.a.b_2 param = new com.bytedance.helios.statichook.a.b_2(false, "()V",
                "-1797519053210985316");
        com.bytedance.helios.statichook.a.d result = b.a(100101, "android/hardware/Camera", "release", camera, v,
                "void", param);
        if (result.a()) {
            b.a(null, 100101, "android/hardware/Camera", "release", camera, v, param, false);
        } else {
            camera.release();
            b.a(null, 100101, "android/hardware/Camera", "release", camera, v, param, true);
        }
    }

    /**
     * Unlike the legacy path this uses the sensor pixel array size rather than the largest picture
     * size, so the two paths can report different numbers for the same camera. Only
     * CameraAccessException is caught here, so any other exception reaches the caller.
     */
    private static List<CameraEntry> getCamera2Cameras() {
        try {
            CameraManager manager = (CameraManager) AppEnv.getContext().getSystemService("camera");
            String[] cameraIds = manager.getCameraIdList();
            List<CameraEntry> entries = new ArrayList<>();
            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Size sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                if (sensorSize != null && facing != null) {
                    // LENS_FACING 0 is CameraCharacteristics.LENS_FACING_FRONT; cameras missing
                    // the facing or the pixel array size are left out.
                    entries.add(new CameraEntry(facing.intValue() == 0, sensorSize.getHeight() * sensorSize.getWidth()));
                }
            }
            return entries;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class CameraEntry {
        boolean front;
        int maxPixels;

        static {
            Covode.recordClassIndex(191670);
        }

        CameraEntry(boolean front, int maxPixels) {
            this.front = front;
            this.maxPixels = maxPixels;
        }

        @Override
        public String toString() {
            // Produces a bracketed debug form; describeCameras builds its own format from the
            // fields instead.
            return "[" + this.front + "][" + this.maxPixels + "]";
        }
    }
}
