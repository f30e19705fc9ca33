/*
 * Serves file requests passed in Bundles: reading video metadata, deleting files or tracked
 * directory trees, and encrypting or decrypting the real files that a track directory mirrors.
 * handleAction dispatches on the "act" key and writes status codes or values into the caller's
 * result Bundle. A track path becomes a real path by dropping the track directory prefix and
 * prepending the storage root. An encrypted original may be kept under
 * rootPath/Download/.uuEnBackup while the visible file holds replacement content, or the visible
 * file may be encrypted in place through a "_uuTemp" sibling; decryption reverses whichever form
 * it finds. After a successful change, a file already listed in MediaStore is rescanned, and
 * successful video lookups are cached in a static map.
 */
package com.gardatia.sandbox.controller.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.CipherUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIsolate;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ModuleFileManager {

    private static final String TAG = "ModuleFileManager";

    /**
     * Cache of video metadata keyed by the exact "fp" string; only successful lookups are stored,
     * and no shown code removes entries.
     */
    private static HashMap<String, VideoInfo> sDurationCache = new HashMap<>();

    static {
        Covode.recordClassIndex(191289);
    }

    /**
     * Metadata parsed from the retriever, plus the byte length of the decrypted temporary copy.
     */
    private static class VideoInfo {
        public int mWidth;
        public int mHeight;
        public int mDuration;
        public long mSize;

        static {
            Covode.recordClassIndex(191292);
        }

        @Override
        public String toString() {
            return "duration: " + mDuration + ", mWidth: " + mWidth + ", mHeight: " + mHeight + ", mSize: " + mSize;
        }
    }

    /**
     * Decrypts the file to videoPath + "_temp" and reads duration, height and width from that
     * copy. Returns null when the source can't be read or decryption fails. It also returns null
     * when a metadata value is missing or not an integer, because Integer.parseInt throws on null
     * or bad text and the exception is caught. The finally block releases the retriever and
     * deletes the temp file on every path.
     */
    private static VideoInfo getVideoDuration(String videoPath) {
        // 先解密
        String tempPath = videoPath + "_temp";

        MediaMetadataRetriever retr = null;
        try {
            if (new File(videoPath).canRead()) {
                if (CipherUtil.decryptPath(videoPath, tempPath)) {

                    retr = new MediaMetadataRetriever();
                    retr.setDataSource(tempPath);
                    VideoInfo info = new VideoInfo();
                    info.mDuration = Integer.parseInt(extractMetadataWithHook(retr, MediaMetadataRetriever.METADATA_KEY_DURATION));
                    info.mHeight = Integer.parseInt(extractMetadataWithHook(retr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    info.mWidth = Integer.parseInt(extractMetadataWithHook(retr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    // Size of the decrypted copy, not of the encrypted source; it must be read
                    // here, before finally deletes the temp file.
                    info.mSize = new File(tempPath).length();

                    UUSandboxLog.log(TAG, "getVideoDuration " + tempPath + " -> " + info.toString());
                    return info;
                }
            }
        } catch (Exception e) {
            UUSandboxLog.log(TAG, "getVideoDuration fail");
            e.printStackTrace();
        } finally {
            if (retr != null) {
                try {
                    retr.release();
                } catch (Throwable e) {
                }
            }

            // Runs after success and failure alike, so no decrypted temp copy is left beside the
            // encrypted file.
            FileUtils2.deletePath(tempPath);
        }

        return null;
    }

    // 路径转换：rootPath后面的部分挂到rootPath/Download/.uuEnBackup下

    // 解密流程
    // 1) 先解密到trackPath"_uuTemp"之后再rename到trackPath,通知MediaProvider去更新
    // 2) 解密enBackupPath到"_uuTemp"之后再copy到trackPath,通知MediaProvider去更新
    // 加密流程
    // 1) 加密trackPath到"_uuTemp"后再覆盖原文件，通知MediaProvider去更新
    // 2) 加密trackPath到enBackupPath
    // 3) 从replacePath拷贝到trackPath文件，并更新lastModify,通知MediaProvider去更新
    private static void decryptFile(String fullPath, String rootPath, int rootLen) {
        // rootLen is the track directory path's length; a path no longer than that is the
        // directory itself and is skipped.
        if (fullPath.length() > rootLen) {
            // 已经保存过的文件不用处理
            if (!isEnBackup(fullPath)) {
                UUSandboxLog.log(ModuleFileManager.TAG, "decryptFile trackFilePath: " + fullPath);
                //去除track目录前缀，保留开头的/
                String relativePath = fullPath.substring(rootLen - 1);
                // Checked before any change, using the relative path, because the query matches
                // any DATA value ending with it.
                boolean needReScan = isInMediaProvider(relativePath);
                File newfile = new File(rootPath + relativePath);
                if (!newfile.exists()) {
                    return;
                }
                boolean bSuccess = false;
                // An existing backup means the visible file holds replacement content, so the
                // original is restored from the backup; without one, the visible file itself is
                // decrypted in place.
                File enBackupPath = getRealFilePath(newfile.getAbsolutePath(), rootPath);
                if (enBackupPath != null && enBackupPath.exists()) {
                    File decryptPath = new File(enBackupPath.getAbsolutePath() + "_uuTemp");
                    if (CipherUtil.decryptPath(enBackupPath.getAbsolutePath(), decryptPath.getAbsolutePath())) {
                        try {
                            // Copied rather than renamed because the target already exists. The
                            // backup and temp copy are deleted only after the copy returns, so a
                            // failed copy leaves the backup in place.
                            FileUtils2.copyFile(decryptPath, newfile);
                            //删除保存目录
                            FileUtils2.deleteRecursively(enBackupPath);
                            //删除临时目录
                            FileUtils2.deleteRecursively(decryptPath);
                            bSuccess = true;
                            UUSandboxLog.log(ModuleFileManager.TAG,
                                    "decryptFile by en backup success: " + newfile.getAbsolutePath() + ", " + enBackupPath.getAbsolutePath());

                        } catch (Throwable copyTarget) {
                            UUSandboxLog.log(ModuleFileManager.TAG,
                                    "decryptFile by en backup fail, can not copy to target: " + newfile.getAbsolutePath());

                            UUSandboxLog.logThrowable(ModuleFileManager.TAG, copyTarget);
                        }
                    } else {
                        UUSandboxLog.log(ModuleFileManager.TAG, "decryptFile by en backup fail: " + newfile.getAbsolutePath());
                    }
                } else {
                    // The encrypted file is cleared and deleted before the decrypted temp is
                    // renamed onto its path.
                    File decryptPath = new File(newfile.getAbsolutePath() + "_uuTemp");
                    if (CipherUtil.decryptPath(newfile.getAbsolutePath(), decryptPath.getAbsolutePath())) {
                        FileUtils2.clearAndDeleteFile(newfile);
                        decryptPath.renameTo(newfile);
                        UUSandboxLog.log(ModuleFileManager.TAG, "decryptFile direct success: " + newfile.getAbsolutePath());
                        bSuccess = true;
                    } else {
                        UUSandboxLog.log(ModuleFileManager.TAG, "decryptFile direct fail: " + newfile.getAbsolutePath());
                    }
                }
                //通知MediaProvider重新扫描多媒体内容
                if (bSuccess && needReScan) {
                    reScanFile(newfile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Lets a caller veto deletion of each real file; returning false keeps both the real file and
     * its track entry.
     */
    public interface IEraseCallback {
        /**
         * Interface constant whose initializer runs recordClassIndex once, when the interface is
         * initialized.
         */
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(191291);
            return true;
        }

        boolean onErase(String fullPath);
    }

    /**
     * Walks the track tree depth-first, turning each entry into a real path by replacing its first
     * trackPathRootLen characters with rootPath. For example, track dir "/sd/.uuft/p" has length
     * 11, so entry "/sd/.uuft/p/DCIM/a.jpg" with rootPath "/sd" maps to "/sd/DCIM/a.jpg". Unlike
     * the encryption path, no trailing slash is needed here.
     */
    private static void doErase(File trackdir, int trackPathRootLen, String rootPath, IEraseCallback callback) {
        String newPath =
            rootPath + trackdir.getAbsolutePath().substring(trackPathRootLen);
        File realdir = new File(newPath);
        // A track entry that is a file stands for one real file; directories recurse into their
        // children.
        if (!trackdir.isDirectory()) {
            if (realdir.exists()) {
                if (callback == null || callback.onErase(realdir.getAbsolutePath())) {
                    boolean clearOk = FileUtils2.clearAndDeleteFile(realdir);
                    if (clearOk) {
                        // 成功时才删除
                        UUSandboxLog.log(ModuleFileManager.TAG, "doErase: " + newPath + " success");
                        // 删除en目录
                        File enBackupPath = getRealFilePath(newPath, rootPath);
                        if (enBackupPath != null && enBackupPath.exists()) {
                            UUSandboxLog.log(ModuleFileManager.TAG, "doErase: delete en backup " + enBackupPath.getAbsolutePath());
                            FileUtils2.deleteRecursively(enBackupPath);
                        }
                        // 删除trackFile
                        FileUtils2.clearAndDeleteFile(trackdir);
                    } else {
                        UUSandboxLog.log(ModuleFileManager.TAG, "doErase: " + newPath + " fail:" + realdir.exists());
                    }
                } else {
                    UUSandboxLog.log(ModuleFileManager.TAG, "doErase not delete by callback: " + newPath);
                }
            } else {
                // The real file is already gone, so only the stale track entry is removed.
                FileUtils2.deleteFile(trackdir);
                UUSandboxLog.log(ModuleFileManager.TAG, "doErase real file not exist: " + newPath + " delete track file:" + trackdir.getAbsolutePath());
            }
        } else {
            File[] files = trackdir.listFiles();
            for (File file : files) {
                doErase(file, trackPathRootLen, rootPath, callback);
            }

            UUSandboxLog.log(ModuleFileManager.TAG, "doErase delete dir: " + newPath + " track dir:" + trackdir.getAbsolutePath());

            //删除track目录和对应的真实目录
            FileUtils2.deleteDirectory(trackdir);
            FileUtils2.deleteDirectory(realdir);
        }
    }

    /**
     * sdRootPathLen is the length of the storage root prefix inside the track directory's absolute
     * path; that prefix becomes rootPath. A length of 0 or 1, or a track dir that is missing or
     * not a directory, does nothing.
     */
    public static void eraseByTrackDir(File trackDir, int sdRootPathLen, IEraseCallback callback) {
        if (sdRootPathLen > 1 && trackDir.exists() && trackDir.isDirectory()) {
            int trackPathRootLen = trackDir.getAbsolutePath().length();
            String rootPath = trackDir.getAbsolutePath().substring(0, sdRootPathLen);
            UUSandboxLog.log(ModuleFileManager.TAG, "eraseByTrackDir " + trackPathRootLen + ", " + rootPath);
            doErase(trackDir, trackPathRootLen, rootPath, callback);
        }
    }

    /**
     * 获取真实的接管文件的路径
     * @param fullPath /storage/emulated/0/abc
     * @return /storage/emulated/0/Download/.uuEnBackup/abc
     */
    public static File getRealFilePath(String fullPath) {
        // Uses the fixed primary external storage root.
        return getRealFilePath(fullPath, "/storage/emulated/0");
    }

    /**
     * Inserts "/Download/.uuEnBackup" right after rootPath and drops the first rootPath.length()
     * characters of fullPath without checking them, so fullPath must start with rootPath. For
     * example, "/sd" and "/sd/DCIM/a.jpg" give "/sd/Download/.uuEnBackup/DCIM/a.jpg". An empty
     * path or root returns null.
     */
    public static File getRealFilePath(String fullPath, String rootPath) {
        File res = null;
        if (!TextUtils.isEmpty(fullPath) && !TextUtils.isEmpty(rootPath)) {
            String realFilePath = rootPath + "/Download/.uuEnBackup" + fullPath.substring(rootPath.length());
            res = new File(realFilePath);
        }
        return res;
    }

    /**
     * Counterpart of decryptFile. pkgName selects the file and isolate permissions that decide
     * between the replacement route and plain in-place encryption.
     */
    private static void encryptFile(String fullPath, String rootPath, int rootLen, String pkgName) {
        if (fullPath.length() > rootLen) {
            // 已经保存过的文件不用处理
            if (!isEnBackup(fullPath)) {
                UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile trackFilePath: " + fullPath);

                //去除track目录前缀，保留开头的/
                String relativePath = fullPath.substring(rootLen - 1);
                boolean needReScan = isInMediaProvider(relativePath);

                File newfile = new File(rootPath + relativePath);
                if (!newfile.exists()) {
                    return;
                }

                // Both permission objects are cast and used without a null check, so the
                // controller must supply them for pkgName.
                PermissionFile permFile = (PermissionFile) ControllerContext.getCtrl().getPermission(
                        pkgName, PermissionType.File);
                PermissionIsolate permIsolate = (PermissionIsolate) ControllerContext.getCtrl().getPermission(
                        pkgName, PermissionType.Isolate);

                // Replacement is used only when media replacement is on and isolation is off.
                boolean enableReplace = permFile.isEnableMediaReplace() && !permIsolate.isEnable();
                File replaceFile = null;
                // ext keeps the dot: "/DCIM/a.jpg" gives ".jpg", and a path with no dot gives no
                // replacement file. The last dot anywhere counts, so "/a.b/c" gives ".b/c".
                int dotIdx = relativePath.lastIndexOf('.');
                String ext = dotIdx >= 0 ? relativePath.substring(dotIdx) : "";
                if (!TextUtils.isEmpty(ext)) {
                    replaceFile = new File(SandboxUpdater.getReplacePath(ext));
                }

                boolean bSuccess = false;
                File enBackupPath = getRealFilePath(newfile.getAbsolutePath(), rootPath);
                boolean replaceOK = false;
                //替换开关打开，且找到了替换文件，且能产生保存路径
                if (enableReplace && replaceFile != null && replaceFile.exists() && enBackupPath != null) {
                    //已经加密过了,只有enBackupPath完成了才假设trackfilePath加密过了
                    if (enBackupPath.exists() && replaceFile.length() == newfile.length()) {
                        // Counted as already encrypted when the backup exists and the visible file
                        // has exactly the replacement's length; length is the only content check.
                        UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile by en backup ignore, already encrypted: " + newfile.getAbsolutePath());
                        return;
                    }
                    replaceOK = true;
                }

                if (replaceOK) {
                    // trackFilePath将被加密到enBackup的目录
                    if (CipherUtil.encryptToFile(newfile, enBackupPath, true)) {
                        try {
                            // The replacement overwrites the original only after encryptToFile
                            // reported the backup written, so the original is never lost to a
                            // failed encryption.
                            FileUtils2.copyFile(replaceFile, newfile);
                            // 把最后编辑时间还原过来
                            newfile.setLastModified(enBackupPath.lastModified());
                            bSuccess = true;
                            UUSandboxLog.log(ModuleFileManager.TAG,
                                "encryptFile by en backup success: " + newfile.getAbsolutePath() + ", " + enBackupPath.getAbsolutePath());

                        } catch (Throwable copyTarget) {
                            bSuccess = false;
                            UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile by en backup fail: " + newfile.getAbsolutePath());

                            copyTarget.printStackTrace();
                        }
                    } else {
                        UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile by en backup fail: " + newfile.getAbsolutePath());
                    }
                } else {
                    // 否则把原文件改为加密文件后直接替换
                    File encryptPath = new File(newfile.getAbsolutePath() + "_uuTemp");
                    if (CipherUtil.encryptPath(newfile.getAbsolutePath(), encryptPath.getAbsolutePath())) {
                        FileUtils2.clearAndDeleteFile(newfile);
                        encryptPath.renameTo(newfile);
                        bSuccess = true;
                        UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile direct success: " + newfile.getAbsolutePath());
                    } else {
                        bSuccess = false;
                        UUSandboxLog.log(ModuleFileManager.TAG, "encryptFile direct fail: " + newfile.getAbsolutePath());
                    }
                }

                //通知MediaProvider重新扫描多媒体内容
                if (bSuccess && needReScan) {
                    reScanFile(newfile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns -202 for any encrypt code other than 3 (decrypt) or 4 (encrypt). Otherwise it
     * processes every file listed under trackDirPath and returns 0; failures for single files are
     * only logged and don't change the result.
     */
    private static int handleEncryptChange(String trackDirPath, String pkgName, int encrypt, int sdRootPathLen) {

        // 3: 解密, 4: 加密
        if (3 == encrypt || 4 == encrypt) {
            List<String> trackFilePaths = FileUtils2.listFilePaths(trackDirPath);
            // Passed to decryptFile and encryptFile as rootLen, where it marks the prefix dropped
            // from each listed file.
            int trackPathRootLen = trackDirPath.length();
            // For example, trackDirPath "/sd/.uuft/p/" with sdRootPathLen 3 gives rootPath "/sd".
            String rootPath = trackDirPath.substring(0, sdRootPathLen);
            UUSandboxLog.log(ModuleFileManager.TAG, "handleEncryptChange track file size: " + trackFilePaths.size() + ", trackPathRootLen: " + trackPathRootLen + ", " + rootPath);

            // 逐个加解密
            for (String trackFilePath : trackFilePaths) {
                if (3 == encrypt) {
                    decryptFile(trackFilePath, rootPath, trackPathRootLen);
                } else {
                    encryptFile(trackFilePath, rootPath, trackPathRootLen, pkgName);
                }
            }
            return 0;
        }

        return -202;
    }

    /**
     * Dispatches on "act": 1 fills video info, 2 deletes a path, 3 applies an encryption change,
     * and any other code leaves result untouched. "ret" carries a status code for actions 2 and 3.
     */
    public static void handleAction(Bundle params, Bundle result) {
        int actCode = params.getInt("act");
        if (1 == actCode) {
            // 获取视频信息
            String fullpath = params.getString("fp");
            UUSandboxLog.log(TAG, "handleAction duration file: " + fullpath);
            if (TextUtils.isEmpty(fullpath))
                return;
            VideoInfo videoInfo;
            // Failed lookups are not cached, so the same path is tried again on the next request.
            if (!sDurationCache.containsKey(fullpath)) {
                videoInfo = getVideoDuration(fullpath);
                if (videoInfo != null) {
                    putWithHook(sDurationCache, fullpath, videoInfo);
                }
            } else {
                videoInfo = sDurationCache.get(fullpath);
            }
            UUSandboxLog.log(ModuleFileManager.TAG, "handleAction video info is: " + (videoInfo != null ? videoInfo.toString() : "null"));
            // When the lookup fails, no keys are written, and the caller finds dr, wd, hg and sz
            // absent.
            if (videoInfo != null) {
                result.putInt("dr", videoInfo.mDuration);
                result.putInt("wd", videoInfo.mWidth);
                result.putInt("hg", videoInfo.mHeight);
                result.putLong("sz", videoInfo.mSize);
            }

        } else if (2 == actCode) {
            String fullPath = params.getString("fp");
            int sdRootPathLen = params.getInt("sdp");
            UUSandboxLog.log(TAG, "handleAction delete file: " + fullPath + ", " + sdRootPathLen);
            if (TextUtils.isEmpty(fullPath))
                return;

            File delFile = new File(fullPath);
            // ret is 0 on success or when the path doesn't exist, -1 if delete returned false, and
            // -2 if anything threw.
            long delResult = 0;
            try {
                if (delFile.exists()) {
                    if (delFile.isDirectory()) {
                        // Directories inside a track tree are erased together with their mirrored
                        // real files, with no veto callback; other directories are force-deleted.
                        if (fullPath.contains("/.uuft/")) {
                            ModuleFileManager.eraseByTrackDir(delFile, sdRootPathLen, null);
                        } else {
                            FileUtils2.forceDelete(delFile);
                        }
                    } else {
                        // The content is emptied before the delete.
                        FileUtils2.writeStringToFile2(delFile, "");
                        if (!delFile.delete()) {
                            delResult = -1;
                        }
                        UUSandboxLog.log(TAG, "handleAction do delete file: " + delResult);
                    }
                }
            } catch (Throwable t) {
                delResult = -2;
            }

            result.putLong("ret", delResult);
        } else if (3 == actCode) {
            // 加解密变更
            String fullPath = params.getString("fp");
            int sdRootPathLen = params.getInt("sdp");
            String pkgName = params.getString("pkg");
            int encrypt = params.getInt("ect");
            UUSandboxLog.log(TAG, "handleAction file encrypt change: " + fullPath + ", " + sdRootPathLen + ", " + pkgName + ", " + encrypt);
            // Returns -201 for a missing path or package or a non-positive root length; otherwise
            // ret is the code from handleEncryptChange.
            if (TextUtils.isEmpty(fullPath) || TextUtils.isEmpty(pkgName) || sdRootPathLen <= 0) {
                result.putLong("ret", -201);
                return;
            }
            long encryptResult = 0;
            encryptResult = handleEncryptChange(fullPath, pkgName, encrypt, sdRootPathLen);
            result.putLong("ret", encryptResult);
        }
    }

    /**
     * Asks the media scanner to rescan one path, with no MIME type and no completion callback;
     * scanFile returns before the scan finishes.
     */
    public static void reScanFile(String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        UUSandboxLog.log(ModuleFileManager.TAG, "sdk reScanFile: " + fullPath);
        MediaScannerConnection.scanFile(AppEnv.getContext(), new String[]{fullPath}, null, null);
    }

    /**
     * Matches the backup segment anywhere in the path, so encryptFile and decryptFile skip files
     * inside the backup tree.
     */
    public static boolean isEnBackup(String fullPath) {
        return fullPath.contains("/Download/.uuEnBackup");
    }

    /**
     * 判断目前文件是否在MP表格中
     * 如果在表格中，重写扫描。如果不在表格中，则媒体也看不到，不用重新扫描
     */
    public static boolean isInMediaProvider(String fullPath) {
        if (isInMediaProvider(fullPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return true;
        }

        if (isInMediaProvider(fullPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            return true;
        }

        return false;
    }

    /**
     * Looks for rows whose DATA column ends with fullPath, using the pattern "%" + fullPath. This
     * lets a relative path such as "/DCIM/a.jpg" match under any storage root; any '%' or '_'
     * inside the path also acts as a LIKE wildcard. A null cursor or any throwable gives false.
     */
    private static boolean isInMediaProvider(String fullPath, Uri uri) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = queryWithHook(AppEnv.getContext().getContentResolver(), uri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " like ?", new String[]{"%" + fullPath}, null);
            if (cursor != null) {
                ret = cursor.getCount() > 0;
                UUSandboxLog.log(TAG, "isInMediaProvider: " + fullPath + " :" + ret);
            }
        } catch (Throwable t) {
        }
        // Placed after the try so the cursor is closed even when the count throws.
        FileUtils2.closeCursor(cursor);

        return ret;
    }


    /**
     * Runs a collection size check on the map before the plain put and returns the previous value
     * for the key.
     */
    public static Object putWithHook(HashMap map, Object key, Object value) {
        BigCollectionDetectHook.check(null, map);
        return map.put(key, value);
    }

    /**
     * Lets the HookBuilder interceptor supply the Cursor; when it doesn't intercept, the real
     * ContentResolver.query runs with the same arguments.
     */
    private static Cursor queryWithHook(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final HookResult hookResult = new HookBuilder().intercept(
            240004,
            "android/content/ContentResolver",
            "query",
            contentResolver,
            new Object[]{uri, projection, selection, selectionArgs, sortOrder},
            "android.database.Cursor",
            new HookParams(
                false,
                "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;",
                "8418119890169817576"
            )
        );
        Cursor it;
        if (hookResult.isIntercepted()) {

            it = (Cursor) hookResult.getResult();

        } else {
            it = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

        }
        return it;
    }

    /**
     * Same interception pattern as queryWithHook, applied to extractMetadata for one key.
     */
    private static String extractMetadataWithHook(MediaMetadataRetriever retriever, int i) {
        final HookResult hookResult = new HookBuilder().intercept(100023, "android/media/MediaMetadataRetriever", "extractMetadata", retriever, new Object[]{Integer.valueOf(i)}, "java.lang.String", new HookParams(false, "(I)Ljava/lang/String;", "8418119890169817576"));
        String it;
        if (hookResult.isIntercepted()) {

            it = (String) hookResult.getResult();

        } else {
            it = retriever.extractMetadata(i);

        }
        return it;
    }
}
