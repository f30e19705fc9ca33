package com.gardatia.sandbox.controller.protocol;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;

import java.io.File;
import java.io.FileWriter;

public class ProtocolCrash {
    public static ParcelFileDescriptor openFile(String fileName, String mode) throws Exception {
        FileWriter writer = null;
        File file = new File(LoggerUC.getFile(fileName, ".vlog"));
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
            PackageInfo packageInfo = AppEnv.getContext().getPackageManager().getPackageInfo(AppEnv.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String versionCode = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
            String packageName = AppEnv.getPackageName();
            writer = new FileWriter(file);
            writer.write("\n\n-----information----\n");
            writer.write("package=" + packageName + "\nvername=" + versionName + "\nvercode=" + versionCode + "\nbrand=" + Build.BRAND + "\ncpu_abi=" + Build.CPU_ABI + "\ndevice=" + Build.DEVICE + "\ndisplay=" + Build.DISPLAY + "\nhardware=" + Build.HARDWARE + "\nmanufacturer=" + Build.MANUFACTURER + "\nmodel=" + Build.MODEL + "\nrelease=" + Build.VERSION.RELEASE + "\nsdk=" + String.valueOf(Build.VERSION.SDK_INT) + "\nbuildno=" + 0 + "\nsoversion=" + SandboxUpdater.getLibVersion() + "\nuid=" + 0 + "\n\n");
        } catch (Throwable th) {
            UUSandboxLog.log("OpenFile", "create file error: " + th.getMessage());
        } finally {
            IOUtils.closeQuietly(writer);
        }
        return ParcelFileDescriptor.open(file, 570425344);
    }
}
