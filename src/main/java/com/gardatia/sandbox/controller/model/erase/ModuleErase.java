/*
 * Deletes sandbox data on shared external storage when the isolation flag has bit 0x10 set.
 * cleanIsolatedDataIfNecessary removes two .uuisofs2 directories, one at the storage root and one
 * under this package's Android/data folder. It then calls cleanClientSdcardData, which builds a
 * per-package directory under Download/.uuft from a hash pair and passes it to
 * ModuleFileManager.eraseByTrackDir with a path filter. Both steps catch every Throwable, so
 * storage errors never reach the caller.
 */
package com.gardatia.sandbox.controller.model.erase;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.model.ModuleFileManager;

import java.io.File;

public class ModuleErase {
    static {
        Covode.recordClassIndex(191326);
    }

    private static void cleanClientSdcardData() {
        try {
            Pair tag = CommonUtils.hashString(AppEnv.getPackageName());
            // Without a hash pair there is no directory name to build, so this step is skipped.
            if (tag == null) {
                return;
            }

            String base = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The two hash halves are written as hex with no separator, so halves 0x1a and 0x2b
            // give base + "/Download/.uuft/1a2b/".
            String trackRoot = String.format(base + "/Download/.uuft/%x%x/", tag.first, tag.second);
            UUSandboxLog.a("ModuleErase", "cleanClientSdcardData: " + trackRoot);
            if (!TextUtils.isEmpty(trackRoot)) {
                ModuleFileManager.eraseByTrackDir(new File(trackRoot), base.length(), new ModuleFileManager.IEraseCallback() {
                    static {
                        Covode.recordClassIndex(191327);
                    }

                    @Override
                    public boolean onErase(String path) {
                        // The filter returns true for a null path and for any path containing
                        // /DCIM/ or /Pictures/; eraseByTrackDir decides what true means.
                        return path == null || (path.contains("/DCIM/") || path.contains("/Pictures/"));
                    }
                });
            }
        } catch (Throwable ignore) {
        }

    }

    public static boolean cleanIsolatedDataIfNecessary(int isolated) {
        if ((isolated & 0x10) != 0) {
			try {
				File rootDir = Environment.getExternalStorageDirectory();
                FileUtils2.deleteRecursively(new File(rootDir, ".uuisofs2"));
                FileUtils2.deleteRecursively(new File(rootDir, String.format("Android/data/%s/.uuisofs2", AppEnv.getPackageName())));
			} catch (Throwable th) {
				Log.e("ModuleErase", Log.getStackTraceString(th));
			}

            cleanClientSdcardData();
        }

        // Only exactly 16 or 0 return true; a value such as 17 still triggers the cleanup above
        // because bit 0x10 is set, yet returns false.
        return isolated == 16 || isolated == 0;
    }
}
