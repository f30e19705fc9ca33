package com.ss.android.lark.kacrc.shell.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The shell of this app (authority "<package>.shell.core.ShellProvider", as ShellManager calls
 * it). "info" names the shell and plugin in use: the update installed in getDir("shell") /
 * getDir("plugin") ("shell.apk", "plugin.apk"), else the app's own apk. "check" {"file"} answers
 * "result": whether the apk is one of this app. "udpate" {"type" 2 shell, 1 plugin; "file"}
 * installs the apk and answers "errCode": 0 installed, -1004 (shell) / -1002 (plugin) the same
 * version as the one in use, -1 not an apk of this app, -2 not copied.
 */
public class ShellProvider extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        if ("info".equals(method)) {
            File shell = new File(getContext().getDir("shell", Context.MODE_PRIVATE), "shell.apk");
            File plugin = new File(getContext().getDir("plugin", Context.MODE_PRIVATE), "plugin.apk");
            PackageInfo shellInfo = inUse(shell);
            reply.putString("shell-dir", shell.getParent());
            reply.putString("shell-ver", shellInfo == null ? null : shellInfo.versionName);
            reply.putString("shell-lib-dir", getContext().getApplicationInfo().nativeLibraryDir);
            reply.putString("plugin-apk", plugin.isFile() ? plugin.getPath() : getContext().getApplicationInfo().sourceDir);
            reply.putString("plugin-dir", plugin.getParent());
            reply.putString("plugin-lib-dir", getContext().getApplicationInfo().nativeLibraryDir);
        } else if ("check".equals(method)) {
            reply.putBoolean("result", extras != null && archive(extras.getString("file")) != null);
        } else if ("udpate".equals(method)) {
            reply.putInt("errCode", update(extras.getInt("type"), extras.getString("file")));
        } else {
            return null;
        }
        return reply;
    }

    private int update(int type, String file) {
        PackageInfo update = archive(file);
        if (update == null) {
            return -1;
        }
        File dest = new File(getContext().getDir(type == 2 ? "shell" : "plugin", Context.MODE_PRIVATE), type == 2 ? "shell.apk" : "plugin.apk");
        PackageInfo current = inUse(dest);
        if (current != null && current.versionCode == update.versionCode) {
            return type == 2 ? -1004 : -1002;
        }
        try {
            Files.copy(new File(file).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (Exception e) {
            return -2;
        }
    }

    /** The installed update at file, else this app. */
    private PackageInfo inUse(File file) {
        try {
            return file.isFile() ? archive(file.getPath()) : getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The apk at path when it is one of this app; null otherwise. */
    private PackageInfo archive(String path) {
        PackageInfo info = path == null ? null : getContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (info == null || !getContext().getPackageName().equals(info.packageName)) {
            return null;
        }
        try {
            PackageInfo self = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0 && Arrays.equals(self.signatures, info.signatures) ? info : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
