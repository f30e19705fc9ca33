package com.gardatia.sandbox.controller.protocol;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.DecryptInputStream;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.update.EngineManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Files the controller shares with sandbox apps ("sync/<name>[/<sub>]" of ProviderReceiver, read
 * only, from the controller's sync folder), and the engine's per-app config (udb/cfg.udb, read
 * through the engine's stream cipher): one record a line, "p <package hash>" opens a package,
 * "b <step> <display>" opens a step, "s <step> <id> <items>" is an item, "e <count>" closes the
 * package.
 */
public class ProtocolSync {
    private static final String TAG = "ProtocolSync";

    public interface IUdbConfigCallback {
        void onStartPackage(String pkg);

        void onStepBegin(int step, int display);

        void onStep(int step, int id, String items);

        void onStepEnd(String pkg, int count);
    }

    public static File getSyncDir() {
        return new File(AppEnv.getUUFilesDir(), "sync");
    }

    public static ParcelFileDescriptor openFile(String name, String sub, String callingPackage) throws Exception {
        if (TextUtils.isEmpty(name) || name.contains("..") || (sub != null && sub.contains(".."))) {
            return null;
        }
        File file = new File(getSyncDir(), sub == null ? name : name + File.separator + sub);
        if (!file.isFile()) {
            return null;
        }
        UUSandboxLog.a(TAG, "open " + file + " for " + callingPackage);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** False when the engine holds no config. */
    public static boolean parseUdbConfig(IUdbConfigCallback callback) {
        File cfg = new File(EngineManager.getEnginePath() + File.separator + "udb" + File.separator + "cfg.udb");
        if (!cfg.isFile()) {
            return false;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(DecryptInputStream.wrap(new FileInputStream(cfg)), "UTF-8"));
            String pkg = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split(" ", 4);
                if (f.length < 2) {
                    continue;
                }
                switch (f[0]) {
                    case "p":
                        pkg = f[1];
                        callback.onStartPackage(pkg);
                        break;
                    case "b":
                        callback.onStepBegin(Integer.parseInt(f[1]), f.length > 2 ? Integer.parseInt(f[2]) : 0);
                        break;
                    case "s":
                        if (f.length > 3) {
                            callback.onStep(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]);
                        }
                        break;
                    case "e":
                        callback.onStepEnd(pkg, Integer.parseInt(f[1]));
                        break;
                    default:
                        break;
                }
            }
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return false;
        } finally {
            FileUtils2.closeQuietly(reader);
        }
    }
}
