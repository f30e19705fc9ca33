package com.gardatia.sandbox.controller.protocol;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.IOException;

public class ProtocolFile {
    public static void copy(String from, String to, String name) {
    }

    private static String getUri() {
        return AppEnv.getSandboxAuthority() + "/cpy/";
    }

    public static ParcelFileDescriptor parseInstall(Uri uri) {
        try {
            String path = uri.getPath();
            String substring;
            //相对路径安全判断
            if (path.contains("..")) {
                return null;
            }
            //去掉路径前8个字符，得到实际的文件路径
            substring = uri.getPath().substring(8);
            //安装的文件必须是apk后缀
            if (!substring.endsWith(".apk")) {
                return null;
            }
            //必须在缓存目录内
            if (!substring.startsWith(AppEnv.getContext().getExternalCacheDir().getAbsolutePath())) {
                return null;
            }

            File file = new File(substring);
            ParcelFileDescriptor.OnCloseListener onCloseListener = new ParcelFileDescriptor.OnCloseListener() {
                @Override
                public void onClose(IOException e) {
                    if (e != null) {
                        UUSandboxLog.log("ProtocolFile", "ParcelFileDescriptor onClose error: " + e.getMessage());
                    }
                }
            };
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY,
                    new Handler(Looper.getMainLooper()), onCloseListener);
        } catch (Throwable e) {
            UUSandboxLog.log("ProtocolFile", "create file error: " + e.getMessage());
            return null;
        }
    }
}
