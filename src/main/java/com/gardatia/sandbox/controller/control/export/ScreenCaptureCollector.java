package com.gardatia.sandbox.controller.control.export;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.CipherUtil;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionScreenCapture;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIsolate;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWindow;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.sandbox.controller.api.impl.CallbackInvoke;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;
import com.gardatia.sandbox.controller.model.ModuleFileManager;
import com.gardatia.sandbox.controller.model.media.MediaProvider;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;
import com.gardatia.sandbox.controller.ntv.NativeCore;

import java.io.File;
import java.util.Locale;

public class ScreenCaptureCollector extends BaseCollector {

    private static final String mTAG = "ScreenCaptureCollector";

    private static Handler mHandler;

    static {
        Covode.recordClassIndex(191121);
    }

    public static void addRecord(Context context, String pkgName, Bundle args) {
        initHandler();
        PermissionWindow windowPermission = (PermissionWindow) ControllerContext.getCtrl().getPermission(pkgName, PermissionType.Window);
        if (windowPermission == null || !windowPermission.isValid()) {
            return;
        }
        ActionScreenCapture.ScreenCaptrueItem collectItem = createCollectItem(windowPermission, pkgName, args);
        // 创建目录
        File dir = getDestDir(pkgName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            UUSandboxLog.b(mTAG, "mkdir failed");
            return;
        }
        SQLiteEncryptOpenHelper sqlHelper = null;
        String dvTag = null;
        Cursor cursor = null;
        try {
            File file = null;
            if (windowPermission.isEnableFlag(2)) {
                file = new File(collectItem.fpath);
                dvTag = new File(dir, "sc.db").getAbsolutePath();
                ContentValues values = new ContentValues(5);
                values.put(ScreenCaptureColumns.PKGNAME, pkgName);
                values.put(ScreenCaptureColumns.FTYPE, collectItem.ftype);
                values.put(ScreenCaptureColumns.FSIZE, collectItem.fsize);
                values.put(ScreenCaptureColumns.FCTIME, collectItem.fctime);
                String loginname = getLoginName();
                String orgcode = getOrgCode();
                values.put(ScreenCaptureColumns.LOGINNAME, loginname);
                values.put(ScreenCaptureColumns.ORGCODE, orgcode);
                UUSandboxLog.a(mTAG, "pkgName:" + pkgName + ", utype:" + collectItem.utype
                        + ", ftype:" + collectItem.ftype + ", fpath:" + collectItem.fpath
                        + ", fsize: " + collectItem.fsize + ", fctime: " + collectItem.fctime + ","
                        + "n:" + loginname + ";o:" + orgcode
                );
                if (!collectItem.utype) {
                    values.put(ScreenCaptureColumns.FNAME, "");
                } else {
                    try {
                        values.put(ScreenCaptureColumns.FNAME, file.getName());
                        // 生成图片目录
                        File mediaDir = new File(dir, "media");
                        if (!mediaDir.exists() || !mediaDir.isDirectory()) {
                            mediaDir.mkdirs();
                        }
                        // 生成nomedia文件
                        File nomediaFile = new File(mediaDir, ".nomedia");
                        if (!nomediaFile.exists() || !nomediaFile.isFile()) {
                            nomediaFile.createNewFile();
                        }
                        // 复制文件
                        File cFile = new File(dir, "media" + File.separatorChar + file.getName());
                        if (file.exists()) {
                            try {
                                FileUtils2.copyFile(file, cFile);
                                UUSandboxLog.a(mTAG, "copy form outer:" + file.getAbsolutePath() + "," + cFile.length());
                            } catch (Throwable e) {
                                e.printStackTrace();
                                try {
                                    Thread.sleep(1000);
                                    FileUtils2.copyFile(file, cFile);
                                    UUSandboxLog.a(mTAG, "copy form outer try again: " + cFile.length());
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        UUSandboxLog.a(mTAG, "copied fpath:" + cFile.getAbsolutePath() + ", " + cFile.exists());
                    } catch (Throwable e) {
                        UUSandboxLog.a(mTAG, e);
                    }
                }
                SQliteDhClosable closable = SQliteDhClosable.obtain(dvTag);
                sqlHelper = (closable != null) ? closable.sqliteHelper : new ScreenCaptureHelper(context, dvTag);
                final SQLiteDatabase db = sqlHelper.getWritableDatabase();
                cursor = db.rawQuery("select count(*) from " + ScreenCaptureColumns.TABLE_NAME
                        + " where " + ScreenCaptureColumns.FCTIME + " = ?", new String[]{String.valueOf(collectItem.fctime)});
                if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                    db.insert(ScreenCaptureColumns.TABLE_NAME, null, values);
                } else {
                    int update = db.update(ScreenCaptureColumns.TABLE_NAME, values, ScreenCaptureColumns.FCTIME
                            + " = ?", new String[]{String.valueOf(collectItem.fctime)});
                    UUSandboxLog.b(mTAG, "content update when fctime= " + collectItem.fctime + "\t" + "updated:" + update);
                }
            }
            if (windowPermission.isEnableDleFile()) {
                sendDeleteFile(collectItem.fpath, 2 == collectItem.ftype);
            }else if (windowPermission.isEncryptIsolateFile(collectItem.ftype)){
                sendCheckFileProtect(collectItem, 2 == collectItem.ftype);
            }
        } catch (Exception e) {
            UUSandboxLog.a(mTAG, e);
        } finally {
            IOUtils.closeQuietly(cursor);
            if (sqlHelper != null) {
                SQliteDhClosable.recycle(dvTag, sqlHelper);
            }
        }
    }

    private static class ScreenCaptureHelper extends SQLiteEncryptOpenHelper {

        static {
            Covode.recordClassIndex(191124);
        }

        ScreenCaptureHelper(Context context, String path) {
            super(context, path, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createRecordTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE " + ScreenCaptureColumns.TABLE_NAME + " ADD COLUMN " + ScreenCaptureColumns.LOGINNAME + " TEXT default '' ");
                db.execSQL("ALTER TABLE " + ScreenCaptureColumns.TABLE_NAME + " ADD COLUMN " + ScreenCaptureColumns.ORGCODE + " TEXT default '' ");
            }
        }
    }

    public static void createRecordTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US,
                "CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s INTEGER, %s TEXT ,%s LONG, %s LONG, %s TEXT, %s TEXT);",
                ScreenCaptureColumns.TABLE_NAME,
                ScreenCaptureColumns.PKGNAME,
                ScreenCaptureColumns.FTYPE,
                ScreenCaptureColumns.FNAME,
                ScreenCaptureColumns.FSIZE,
                ScreenCaptureColumns.FCTIME,
                ScreenCaptureColumns.LOGINNAME,
                ScreenCaptureColumns.ORGCODE)
        );
    }

    private interface ScreenCaptureColumns extends BaseColumns {
        String TABLE_NAME = "content";
        String FTYPE = "ftype";
        String FNAME = "fname";
        String FSIZE = "fsize";
        String FCTIME = "fctime";
        String PKGNAME = "pkgName";

        String LOGINNAME = "loginname";
        String ORGCODE  = "orgcode";
    }

    public static File getDestDir(String pkgName) {
        try {
            String path = getCaptureDbPath(pkgName);
            return path == null ? null : new File(path);
        } catch (Throwable e) {
            UUSandboxLog.a(mTAG, e);
            return null;
        }
    }

    private static ActionScreenCapture.ScreenCaptrueItem createCollectItem(PermissionWindow perm, String pkgName, Bundle args) {
        int ftype = args.getInt("ftype");
        // 图片还是记录
        boolean utype = args.getBoolean("utype");
        String fpath = args.getString("fpath", "");
        long fsize = args.getLong("fsize");
        long fctime = args.getLong("fctime");
        if (2 == ftype) {
            if (utype) {
                int maxSize = perm.getSrSize();
                if (maxSize > 0) {
                    utype = fsize <= maxSize * 1024 * 1024;
                }
            }
        }
        return new ActionScreenCapture.ScreenCaptrueItem(pkgName, utype, ftype, fpath, fsize, fctime);
    }

    private static void initHandler() {
        if (mHandler == null && CallbackInvoke.getScreenShotLooper() != null) {
            mHandler = new Handler(CallbackInvoke.getScreenShotLooper()) {
                {
                    Covode.recordClassIndex(191122);
                }

                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (MSG_CHECK_FILE_PROTECT == msg.what) {
                            ActionScreenCapture.ScreenCaptrueItem item = (ActionScreenCapture.ScreenCaptrueItem) msg.obj;
                            PermissionIsolate isolateP = (PermissionIsolate) ControllerContext.getCtrl().getPermission(item.pkgName, PermissionType.Isolate);
                            PermissionFile filePermission = (PermissionFile) ControllerContext.getCtrl().getPermission(item.pkgName, PermissionType.File);
                            UUSandboxLog.b(mTAG, "check file protect: " + filePermission.isActiveForbidden()
                                    + ", " + isolateP.isEnable() + ", " + item.pkgName + ", " + item.fpath);
                            File file = new File(item.fpath);
                            if (filePermission.isActiveForbidden()) {
                                String res = "";
                                if (file.exists()) {
                                    String replacePapth = item.fpath.substring(item.fpath.lastIndexOf('.'));
                                    File maskFile = new File(SandboxUpdater.getReplacePath(replacePapth));
                                    File replacedFile = null;
                                    if (filePermission.isEnableMediaReplace() && !isolateP.isEnable()) {
                                        replacedFile = ModuleFileManager.getRealFilePath(file.getAbsolutePath());
                                    }
                                    if (replacedFile != null && replacedFile.exists() && replacedFile.lastModified() == file.lastModified()) {
                                        res = "file protect do media replace ignore, already replace: " + replacedFile.getAbsolutePath();
                                    } else {
                                        boolean success = false;
                                        if (replacedFile != null && maskFile.exists()) {
                                            success = CipherUtil.encryptToFile(file, replacedFile, true);
                                            if (success) {
                                                UUSandboxLog.b(mTAG, "file protect do media replace: " + replacedFile.getAbsolutePath());
                                                try {
                                                    FileUtils2.copyFile(maskFile, file);
                                                    file.setLastModified(replacedFile.lastModified());
                                                    MediaScannerConnection.scanFile(AppEnv.getContext(),
                                                            new String[]{item.fpath}, null, null);
                                                    UUSandboxLog.b(mTAG, "file protect do media replace: " + replacePapth + " success: "
                                                            + file.lastModified() + ", " + replacedFile.lastModified());
                                                } catch (Throwable e) {
                                                    UUSandboxLog.a(mTAG, e);
                                                }
                                            }
                                        } else {
                                            success = CipherUtil.encryptInPlace(file);
                                        }
                                        res = "check file protect, do encrypt: " + success;
                                    }
                                } else {
                                    File isoFile = getIsolatePath(item.fpath);
                                    if (isoFile != null && isoFile.exists()) {
                                        CipherUtil.encryptInPlace(isoFile);
                                        res = "check file protect, do encrypt isolate file";
                                    } else {
                                        res = "check file protect, do encrypt fail, file not found";
                                    }
                                }
                                UUSandboxLog.b(mTAG, res);
                            }
                            if (isolateP.isEnable()) {
                                String res = "";
                                if (file.exists()) {
                                    File isoPath = getIsolatePath(item.fpath);
                                    if (isoPath != null) {
                                        if (isoPath.exists()) {
                                            UUSandboxLog.b(mTAG, "check file protect, do isolate : file already exist in isolate");
                                            isoPath.delete();
                                        } else {
                                            isoPath.getParentFile().mkdirs();
                                        }
                                        boolean success = file.renameTo(isoPath);
                                        if (success) {
                                            // 通知扫描, 插入媒体库
                                            UUSandboxLog.b(mTAG, "check file protect, do isolate : success, do insert");
                                            MediaScannerService.insertMedia(AppEnv.getContext(), file.getAbsolutePath());
                                            return;
                                        } else {
                                            res = "check file protect, do isolate fail: can't rename";
                                        }
                                    } else {
                                        res = "check file protect, do isolate fail: get iso path error";
                                    }
                                } else {
                                    res = "check file protect, do isolate fail: file not found";
                                }
                                UUSandboxLog.b(mTAG, res);
                            }
                        } else if (MSG_DELTE_SREENSHOT == msg.what) {
                            deleteScreenshotFile(new File((String) msg.obj));
                        }
                    } catch (Throwable e) {
                        UUSandboxLog.a(mTAG, e);
                    }
                }
            };
        }
    }

    private static void sendCmd(int cmd, Object obj, boolean delay) {
        Message msg = Message.obtain();
        msg.what = cmd;
        msg.obj = obj;
        if (delay) {
            mHandler.sendMessageDelayed(msg, 5000);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    private static void sendDeleteFile(String fpath, boolean delay) {
        sendCmd(MSG_DELTE_SREENSHOT, fpath, delay);
    }

    private static void sendCheckFileProtect(ActionScreenCapture.ScreenCaptrueItem item, boolean delay) {
        sendCmd(MSG_CHECK_FILE_PROTECT, item, delay);
    }

    public static boolean deleteScreenshotFile(File file) {
        UUSandboxLog.b(mTAG, "deleteScreenshotFile: " + file.getAbsolutePath());
        if (!file.exists()) {
            return true;
        }
        try {
            FileUtils2.writeStringToFile2(file, "");
            UUSandboxLog.a(mTAG, "deleteScreenshotFile ret:" + file.delete());
            return true;
        } catch (Throwable e) {
            UUSandboxLog.a(mTAG, e);
        }
        return false;
    }

    private static final int MSG_DELTE_SREENSHOT = 2;
    private static final int MSG_CHECK_FILE_PROTECT = 1;

    private static String getLoginName() {
        String rst = SandboxUC.getLoginName();
        return rst == null ? "" : rst;
    }

    private static String getOrgCode() {
        String rst = SandboxUC.getOrgCode();
        return rst == null ? "" : rst;
    }

    public static File getIsolatePath(String path) {
        MediaProvider.initFileIsolate();
        String p = NativeCore.h(path, true);
        UUSandboxLog.b(mTAG, "getIsolatePath: " + path + " -> " + p);
        return TextUtils.isEmpty(p) ? null : new File(p);
    }

    // 双db方案
    public static String flipDbPath(String pkgName) {
        synchronized (ScreenCaptureCollector.class) {
            File importDir = ControllerContext.getCtrl().getImportDir(pkgName);
            if (importDir == null) {
                return null;
            }
            File tag = new File(importDir, ".screencapture");
            File fileA = new File(importDir, tag.exists() ? "screencapture_a" : "screencapture_b");
            File fileB = new File(importDir, tag.exists() ? "screencapture_b" : "screencapture_a");
            File dbA = new File(fileA, "sc.db");
            File dbB = new File(fileB, "sc.db");
            return baseFilp(fileA, fileB, dbA, dbB, tag);
        }
    }

    public static String getCaptureDbPath(String pkgName) {
        File importDir = ControllerContext.getCtrl().getImportDir(pkgName);
        if (importDir == null) {
            return null;
        }
        File tag = new File(importDir, ".screencapture");
        File fileA = new File(importDir, tag.exists() ? "screencapture_b" : "screencapture_a");
        return fileA.getAbsolutePath();
    }

}
