/*
 * Runs a clipboard isolation check on a background thread and reports a pass flag together with
 * the path of a zip of collected diagnostics. It sends a timestamp string to a service in this
 * package, waits, and reads the clipboard value back through a content provider call; an identical
 * value counts as a failure. Afterwards it gathers the engine log, /system/framework and the
 * DebugLog files into the external cache cptest directory and zips that directory to cptest.zip.
 * The listener is told when the work starts and receives the result when it ends.
 */
package com.gardatia.sandbox.controller.model.debug;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ZipArchiver;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionClipBoard;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClipboardTestTask extends AsyncTask<Void, String, Pair<Boolean, String>> {

    private final ClipboardTestListener listener;

    /**
     * onCpTestEnd receives null when testClipBoard threw.
     */
    interface ClipboardTestListener {
        void onCpTestStart();
        void onCpTestEnd(Pair<Boolean, String> result);
    }

    ClipboardTestTask(ClipboardTestListener listener) {
        this.listener = listener;
    }

    /**
     * cp 验证测试的逻辑
     * @return 返回cp测试的结果和采集的测试数据的压缩包
     */
    private Pair<Boolean, String> testClipBoard()  {
        File cacheFile = new File(AppEnv.getContext().getExternalCacheDir(), "cptest"), zipFile = new File(AppEnv.getContext().getExternalCacheDir(), "cptest.zip");
        // Outputs of a previous run are removed first so the zip holds only this run's files.
        FileUtils2.forceDelete(cacheFile);
        FileUtils2.deleteRecursively(zipFile);

        // 0. log permission
        SandboxPermission sandboxPermission = UUSettingHelper.getSandboxPermission(AppEnv.getContext(), AppEnv.getPackageName());
        if (sandboxPermission == null) {
            DebugLog.l("Terrible error, no permission found!");
        } else {
            // A permission object of another type throws ClassCastException, which doInBackground
            // turns into a null result.
            PermissionClipBoard b = (PermissionClipBoard) (sandboxPermission.getPermission(PermissionType.Clipboard));
            DebugLog.l("Current clipboard permission is: " + b);
        }

        // 1. enable sdk log
        List<String> logPkgs = new ArrayList<>();
        logPkgs.add(AppEnv.getPackageName());
        // The false argument only suppresses the result toast in setLoggerConfig; listing this
        // package still raises its logger level.
        DebugUtils.enableLogger(false, logPkgs);
        DebugLog.l("Enable log of packages: " + logPkgs);

        // 2. start engin service
        String clipboardTestStr = String.valueOf(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        int typeCtrlData = 17;
        bundle.putInt("t", typeCtrlData);
        bundle.putString("ac_cp_t", clipboardTestStr);
        Intent intent = new Intent();
        intent.setClassName(AppEnv.getPackageName(), "com.gardatia.sandbox.app.impl.InformImpl");
        intent.putExtras(bundle);
        AppEnv.getContext().startService(intent);

        // 3. wait
        try {
            // A fixed one-second pause gives the service time to act; nothing confirms it
            // finished, and an interrupt just shortens the wait.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Do nothing
        }

        // 4. read back the clipboard data
        Bundle retData = new Bundle();
        retData.putInt("u2actype", 18);
        // A null Bundle from call throws inside testClipBoard and ends as a null result; a missing
        // key reads as an empty string.
        String shared = AppEnv.getContext().getContentResolver().call(
                AppEnv.getVSAAppZpvdUri(AppEnv.getPackageName()),
                "3",
                "", retData).getString("a2uv", "");
        DebugLog.l("Local clipboard text = " + clipboardTestStr + ", sys clipboard text = " + shared);

        // 5. check result
        boolean result = true;
        // The check passes when the text read back differs from the one sent, for example the
        // millisecond string sent and an empty string read; identical text is treated as leaked.
        if (!TextUtils.equals(clipboardTestStr, shared)) {
            result = true;
        } else {
            DebugLog.l("Terrible error, clipboad data leaked!");
            result = false;
        }

        // 6. disbale log
        DebugUtils.disableAllLogger(logPkgs);
        DebugLog.l("Engine log disabled!");
        try {
            Thread.sleep(3000);
        } catch (Throwable e) {

        }
        // 7. collect engin log
        String srcEnginLogFile = LoggerUC.getLogZipFile(""),
                targetLogFile = "";
        // The engine log is copied under cptest so it lands in the zip; an empty path or a failed
        // copy just leaves it out.
        if (!TextUtils.isEmpty(srcEnginLogFile)) {
            File srcFile = new File(srcEnginLogFile);
            File targetLogPath = new File(AppEnv.getContext().getExternalCacheDir(),
                    "cptest/engin_log.zip");
            try {
                FileUtils2.copyFile(srcFile, targetLogPath);
            } catch (Exception e) {
                // Do nothing
            }
        }
        DebugLog.l("Engine log collected!");

        // 8. collect system framework
        FileUtils2.copyDirectory(new File("/system/framework"), new File(cacheFile, "framework"), true, false);
        DebugLog.l("System framework collected!");
        // DebugLog writes into the same cptest directory, so flushing here puts this run's log
        // lines into the zip.
        DebugLog.flush();

        // 9. zip
        targetLogFile = zipFile.getAbsolutePath();
        // The progress callbacks are empty and the returned path is set regardless of how zipping
        // went.
        ZipArchiver.zipFile(cacheFile.getAbsolutePath(), targetLogFile, 0, false, false, false, true, new ZipArchiver.ZipProgressListener() {
            @Override
            public int onStart(String destPath, boolean commentMode) {
                return 0;
            }

            @Override
            public void onEnd(String destPath) {

            }

            @Override
            public void onError(int errorCode, Throwable e) {

            }
        });

        // end
        return new Pair<>(result, targetLogFile);
    }

    @Override
    protected Pair<Boolean, String> doInBackground(Void... avoid) {
        DebugLog.l("doInBackground");
        try {
            return testClipBoard();
        } catch (Throwable e) {
            // cp 测试有任何异常就直接输出，不进行后续处理
            DebugLog.l(e);
            DebugLog.flush();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Pair<Boolean, String> aBoolean) {
        listener.onCpTestEnd(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        DebugLog.l("onPreExecute");
        listener.onCpTestStart();
    }

}
