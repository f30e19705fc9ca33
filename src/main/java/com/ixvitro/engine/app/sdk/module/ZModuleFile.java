/*
 * Routes isolated-environment file requests through one module call. Each public method checks its
 * input, then passes an operation code and an optional path string to invokeFile. For moving the
 * isolated directory it uses invokeFileAsync instead. Both wrap these values in a Bundle and
 * return the integer under "ret". Negative codes come from this class: -100 for an empty path
 * before any call, -200 for a null reply, -300 when the reply has no "ret", and -400 when the call
 * throws. The boolean queries return true only for one specific reply value, so every error reads
 * as false.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

/**
 * 独立环境下媒体文件相关操作Hook模块
 */
public class ZModuleFile extends ZModule {
    static {
        Covode.recordClassIndex(194339);
    }

    /**
     * Operation codes are written under "zzy-eas-iso". setIsolate sends the raw values 1 and 0 in
     * the same slot, and none of these constants use them.
     */
    public @interface TFileOperType {
        int isIsolateTurnOn = 2;
        int isIsolatePermssionEnable = 3;

        // 拷贝或移动到工作空间
        int copyToWorkspace = 4;
        int moveToWorkspace = 5;
        int stopCopy = 6;

        int delete = 7;
        int moveIsolateDir = 8;

        // 传入的文件是否加密
        int checkFileWEncrypted = 9;
    }

    @Override
    public TModuleType getType() {
        return TModuleType.File;
    }

    /**
     * 外部判断安装外部应用独立环境权限是否开启
     *
     * @return true表示权限开启
     */
    public boolean isIsolatePermssionEnable() {
        // Permission counts as enabled only when the module answers 0; each local error code is
        // negative and so yields false.
        return 0 == invokeFile(null, TFileOperType.isIsolatePermssionEnable);
    }

    /**
     * 是否开启独立环境，及响应的访问控制
     *
     * @return true表示已开启，反之为未开启
     */
    public boolean isIsolateTurnOn() {
        return 0 == invokeFile(null, TFileOperType.isIsolateTurnOn);
    }

    /**
     * 开启/关闭独立环境
     *
     * @param enable
     */
    public void setIsolate(boolean enable) {
        // 1 开启，0 关闭
        invokeFile(null, enable ? 1 : 0);
    }

    /**
     * 从外部拷贝/移动到内部工作空间/存储目录
     *
     * @param path 传入单个文件或文件目录
     * @return 拷贝或移动的操作
     */
    public int copyToWorkspace(String path) {
        if (TextUtils.isEmpty(path)) {
            return -100;
        }
        return invokeFile(path, TFileOperType.copyToWorkspace);
    }

    /**
     * 从外部拷贝到app的私有目录中
     *
     * @param srcPath  来源路径
     * @param destPath 目标路径
     * @return
     */
    public int copyToWorkspace(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return -100;
        }
        // Both paths travel in the single "file" entry, joined by "-uu-sep-", with the same
        // operation code as the one-path form. For example, "/a.txt" and "/ws" become
        // "/a.txt-uu-sep-/ws".
        return invokeFile(srcPath + "-uu-sep-" + destPath, TFileOperType.copyToWorkspace);
    }

    /**
     * 从外部拷贝/移动到内部工作空间/存储目录
     *
     * @param path 传入单个文件或文件目录
     * @return 拷贝或移动的操作
     */
    public int moveToWorkspace(String path) {
        if (TextUtils.isEmpty(path)) {
            return -100;
        }
        return invokeFile(path, TFileOperType.moveToWorkspace);
    }

    /**
     * 从外部移动到app的私有目录中
     *
     * @param srcPath
     * @param destPath
     * @return
     */
    public int moveToWorkspace(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return -100;
        }
        return invokeFile(srcPath + "-uu-sep-" + destPath, TFileOperType.moveToWorkspace);
    }

    /**
     * 停止拷贝/移动到工作空间/存储目录操作
     */
    public void stopCopy() {
        // The result is discarded, so a failed stop request is not visible to the caller.
        invokeFile(null, TFileOperType.stopCopy);
    }

    /**
     * 删除指定文件或目录
     *
     * @param path
     */
    public int delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return -100;
        }
        return invokeFile(path, TFileOperType.delete);
    }

    /**
     * 移动独立环境目录，结果通过listener回调
     *
     * @param path
     * @param listener
     * @return
     */
    public int moveIsolateDir(String path, IStatusListener listener) {
        if (TextUtils.isEmpty(path)) {
            return -100;
        }
        // The immediate return is only the status of starting the move; completion or failure
        // arrives later through listener.
        return invokeFileAsync(path, TFileOperType.moveIsolateDir, listener);
    }

    /**
     * 快速判断路径下文件是否加密
     *
     * @return
     */
    public boolean checkEncrypt(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int ret = invokeFile(path, TFileOperType.checkFileWEncrypted);
        // Only a reply of 1 means encrypted; 0, any other value or a negative error code gives
        // false.
        return 1 == ret;
    }

    private int invokeFile(String value, @TFileOperType int operType) {
        try {
            Bundle arg = new Bundle();
            arg.putInt("zzy-eas-iso", operType);
            // A null or empty value leaves "file" out of the Bundle entirely, so status queries
            // carry only the operation code.
            if (!TextUtils.isEmpty(value)) {
                arg.putString("file", value);
            }

            Bundle result = invokeByType(TModuleType.File.getValue(), arg);
            if (result == null) {
                return -200;
            }

            // -300 separates a reply that arrived without a "ret" entry from a missing reply,
            // which gives -200.
            return result.getInt("ret", -300);
        } catch (Throwable t) {
            t.printStackTrace();
            return -400;
        }
    }

    private int invokeFileAsync(String value, @TFileOperType int operType, IStatusListener listener) {
        try {
            Bundle arg = new Bundle();
            arg.putInt("zzy-eas-iso", operType);
            if (!TextUtils.isEmpty(value)) {
                arg.putString("file", value);
            }

            // This packs the request the same way as invokeFile, but hands listener along for the
            // later outcome. The Bundle returned here holds only the initial status.
            Bundle result = invokeByTypeAsync(TModuleType.File.getValue(), arg, listener);
            if (result == null) {
                return -200;
            }

            return result.getInt("ret", -300);
        } catch (Throwable t) {
            t.printStackTrace();
            return -400;
        }
    }

    /**
     * 异步任务返回值
     */
    public interface IStatusListener {
        /**
         * This runs recordClassIndex once when the interface is initialised, matching the static
         * block of the enclosing class.
         */
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(194340);
            return true;
        }

        void onSuccess();

        void onFail(int errcode, long total);
    }
}
