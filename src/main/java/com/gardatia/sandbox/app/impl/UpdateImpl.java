/*
 * Applies an update package on the UHandler queue. A zip without info.json is treated as an
 * engine-only package and sent straight to SandboxImpl.updateEngine. Otherwise the zip is
 * extracted into a timestamped folder under the temp directory and parsed with UpdateConfig, and
 * the lib is updated first. Whatever the lib outcome, zLoaderUpdate then updates the shell and
 * plugins through the shell module, deletes the extracted folder and reports one UpdateResult to
 * the listener. A successful shell or plugin update sends broadcasts that restart the sdk process,
 * and a successful lib update schedules stopAllAppSoft.
 */
package com.gardatia.sandbox.app.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.env.UUSandboxSdkLog;
import com.gardatia.sandbox.app.impl.UpdateConfig.UpdateItem;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.update.ZipExtracter;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.manager.UUWrapperManager;
import com.gardatia.sandbox.shell.ShellManager;
import com.gardatia.sandbox.shell.ShellManager.Builder;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk.Listener;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk.ResultListener;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk.Sandbox.UpdateResult;

import java.io.File;
import java.util.List;

public class UpdateImpl {


    static {
        Covode.recordClassIndex(190696);
    }

    private static final String TAG = "UpdateImpl";

    /**
     * The same UpdateResult instance collects the lib, shell and sdk-core outcomes across the
     * asynchronous steps, and it is what the listener finally receives.
     */
    public static void update(final String zipFile, final ResultListener<UpdateResult> listener) {
        final UpdateResult upResult = new UpdateResult();
        UHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ZipUtils.hasEntry(zipFile, "info.json")) {
                    // 老版本更新
                    UUSandboxLog.d(TAG, "old version update: " + zipFile);
                    // Passes true for the flag that SandboxImpl sends as "stop"; the lib step of
                    // the new format passes false.
                    SandboxImpl.updateEngine(zipFile, true, new Listener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            if (listener == null) {
                                return;
                            }
                            upResult.setEngineLibSuccess();
                            listener.onResult(upResult);
                        }

                        @Override
                        public void onFail(Exception error) {
                            if (listener == null) {
                                return;
                            }
                            handlerUpdateLibFail(upResult, error);
                            listener.onResult(upResult);
                        }
                    });
                    return;
                }
                UUSandboxLog.d(TAG, "new version update: " + zipFile);
                // Example: with temp dir /x/.uucache/vsa_update_temp, extraction goes into
                // /x/.uucache/vsa_update_temp/<current millis>, so separate runs use separate
                // folders.
                final File unzipTempDir = new File(getTempDir(), "" + System.currentTimeMillis());
                UUSandboxLog.d(TAG, "unzipTempDir: " + unzipTempDir.getAbsolutePath());
                try {
                    // 解压更新包
                    FileUtils.mkdirs(unzipTempDir, false);
                    // A non-zero result from the extractor becomes an exception, so the catch
                    // below deletes the folder and reports a zip parse failure.
                    int res = ZipExtracter.extract(zipFile, unzipTempDir.getAbsolutePath(), null);
                    if (res != 0) {
                        throw new Exception("unzip update zip failed!");
                    }
                    // 解析更新配置
                    final UpdateConfig updateConfig = UpdateConfig.createFromJson(unzipTempDir.getAbsolutePath());
                    if (updateConfig == null || !updateConfig.isValid()) {
                        throw new Exception("invalid update info!");
                    }

                    final String libPath = updateConfig.getLibPath();
                    if (!TextUtils.isEmpty(libPath)) {
                        // Step 1：更新lib内容, 该步骤可能失败，若失败，则仅更新plugin和shell，lib不变，属于正常流程
                        SandboxImpl.updateEngine(libPath, false, new Listener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                UHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        upResult.setEngineLibSuccess();
                                        zLoaderUpdate(updateConfig, true, listener, upResult);
                                    }
                                });
                            }
                            @Override
                            public void onFail(Exception error) {
                                // 如果更新失败，进行外壳+插件更新
                                handlerUpdateLibFail(upResult, error);
                                zLoaderUpdate(updateConfig, false, listener, upResult);
                            }
                        });
                        // Returns here because zLoaderUpdate runs from the lib callback; falling
                        // through would update the shell and plugins a second time.
                        return;
                    }

                    // A package with no lib entry counts as an unchanged lib, not a failed one.
                    upResult.setEngineLibNotChange();
                    //Step 2： 更新zLoader包内容
                    zLoaderUpdate(updateConfig, false, listener, upResult);

                } catch (Throwable e) {
                    // Any failure before the lib step marks the result as a zip parse failure and
                    // removes the partly extracted folder.
                    FileUtils.delete(unzipTempDir);
                    upResult.setZipParseFail();
                    if (listener != null) {
                        listener.onResult(upResult);
                    }
                    UUSandboxLog.e(TAG, e);
                }
            }
        });
    }

    /**
     * Tells a no-op lib update from a real failure by the message prefix "not changed"; any other
     * message, including a null one, marks the lib as failed with that error.
     */
    public static void handlerUpdateLibFail(UpdateResult upResult, Exception error) {
        // 若lib更新失败，检查是否空更新
        String msg = error.getMessage();
        if (msg != null && msg.startsWith("not changed")) {
            upResult.setEngineLibNotChange();
        } else {
            upResult.setEngineLibFail(error);
        }
    }

    /**
     * Must run after the lib outcome is recorded, since doZLoaderUpdate hands the result to the
     * listener. The extracted files are deleted only after the shell and plugins have been
     * installed from them.
     */
    public static void zLoaderUpdate(UpdateConfig updateConfig, boolean isZLoaderUpdate, final ResultListener<UpdateResult> listener, final UpdateResult upResult) {
        doZLoaderUpdate(updateConfig, listener, upResult);
        FileUtils.delete(updateConfig.getBaseDir());

        // lib更新成功后，延时停止所有应用
        if (isZLoaderUpdate) {
            // Runs 1500 ms later on UHandler, after the result has already been delivered to the
            // listener.
            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    ControllerApi.stopAllAppSoft();
                    UUSandboxLog.d(TAG, "stopAllAppSoft");
                }
            }, 1500L);
        }
    }

    /**
     * The shell is installed with type 2 and plugins with type 1 through pluginUpdate. A return of
     * 0 counts as success; -1004 for the shell and -1002 for a plugin are recorded as unchanged;
     * anything else is recorded as a failure with that code. Every plugin writes into the same
     * sdk-core fields of the result. The method always returns 0.
     */
    private static int doZLoaderUpdate(UpdateConfig cfg, ResultListener<UpdateResult> listener, UpdateResult res) {
        boolean success = false;

        // 外壳升级
        String shellPath = cfg.getShellPath();
        if (!TextUtils.isEmpty(shellPath)) {
            int ret = pluginUpdate(2, shellPath);
            if(ret != 0) {
                if(-1004 != ret) {
                    res.setShellFail(ret);
                } else {
                    res.setShellNotChange();
                }
            } else {
                res.setShellSuccess();
                success = true;
            }
        } else {
            res.setShellNotChange();
        }

        // 插件升级
        List<UpdateItem> plugins = cfg.getPlugins();
        if (plugins != null && !plugins.isEmpty()) {
            for (UpdateItem p : plugins) {
                String pluginPath = cfg.getPluginPath(p);
                if(!TextUtils.isEmpty(pluginPath)) {
                    int ret = pluginUpdate(1, pluginPath);
                    if(ret != 0) {
                        if(-1002 != ret) {
                            res.setSdkCoreFail(ret);
                        } else {
                            res.setSdkCoreNotChange();
                        }
                    } else {
                        res.setSdkCoreSuccess();
                        success = true;
                    }
                }
            }
        } else {
            res.setSdkCoreNotChange();
        }

        if (listener != null) {
            listener.onResult(res);
        }

        // 外壳或插件更新成功后，发送广播重启sdk进程
        if (success) {
            UUSandboxLog.d(TAG, "restart sdk process");
            // The first broadcast is limited to this app's package. 200 ms later the same Intent
            // object, with its action changed, is sent again and requires AppEnv's permission, and
            // after 1000 ms the current token is logged.
            final Intent intent = new Intent("com.gardatia.emm.action.SDK_UPDATE");
            intent.setPackage(AppEnv.getContext().getPackageName());
            AppEnv.getContext().sendBroadcast(intent);

            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    intent.setAction("com.gardatia.emm.action.SDK_PROCESS_EXIT");
                    AppEnv.getContext().sendBroadcast(intent, AppEnv.getPermission());
                }
            }, 200L);
            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    UUSandboxLog.d(TAG, "token: " + ControllerApi.getToken(AppEnv.getContext()));
                }
            }, 1000L);
        }

        return 0;
    }

    private static int pluginUpdate(int type, String pluginPath) {
        // Fetches the "shell" module from UUWrapperManager; the builder carries the file with its
        // type and this app's package name, and the update return code is passed back as is.
        ShellManager shellMgr = (ShellManager) UUWrapperManager.getModule("shell");
        Builder builder = shellMgr.build().setFile(type, pluginPath).setPackage(AppEnv.getPackageName());
        return shellMgr.update(AppEnv.getContext(), builder);
    }

    /**
     * Deletes the whole temp tree, including any leftover timestamped folders, and does nothing
     * when the directory is unknown or absent.
     */
    public static void clearTempDir() {
        File tempDir = getTempDir();
        if (tempDir != null && tempDir.exists()) {
            FileUtils.delete(tempDir);
        }
    }

    /**
     * Uses the parent of the external cache dir, so /x/cache gives /x/.uucache/vsa_update_temp. If
     * no external cache dir is available, the resulting exception is logged and null is returned.
     */
    public static File getTempDir() {
        try {
            File extDir = AppEnv.getContext().getExternalCacheDir();
            extDir = extDir.getParentFile();
            return new File(extDir, ".uucache/vsa_update_temp");
        } catch (Throwable e) {
            UUSandboxSdkLog.e(TAG, e);
        }
        return null;
    }
}
