/*
 * Works as a trampoline activity that forwards its incoming intent to FileViewActivity in the same
 * package, then finishes itself on the next resume. onCreate drops a start that comes within 200
 * ms of a recorded quit time. The first onResume runs viewDoc, which requires a login token and
 * kills a running file-view process when the source package changed. viewFile then saves the
 * package and starts the viewer from the application context. On API level 30 and below, onDestroy
 * also ends this activity's own process. Static helpers wrap onStop, startActivityForResult and
 * transition overrides with pre-draw, clipboard and animation checks.
 */
package com.gardatia.ubs.act;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.toast.UDToast;
import com.ss.android.lark.integrator.lancet.AnimationLancet;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.ProcessUtils;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.gardatia.ubs.utils.PackageConfig;

import me.ele.lancet.base.annotations.Skip;

public class FileViewManagerActivity extends Activity {

    static {
        Covode.recordClassIndex(192674);
    }

    /**
     * Runs from onStop in place of a direct super call. The extra pre-draw dispatch happens only
     * when EnterTransitionCrashOptimizer has a context and the API level is at least 21, and any
     * throwable from it is swallowed.
     */
    public static void enterTransitionOnStop(FileViewManagerActivity activity) {
        activity.superOnStop();

        // 停止后手动分发一次 onPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Records the exit status in an exception log, then ends the whole process through
     * System.exit. killSelf reaches this only when no file-view manager process id is found.
     */
    public static void exitWithLog(int code) {
        Exception e = new Exception("SelfKill log System.exit called,status = " + code);
        String appId = "com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-api";
        ComponentLogger.record(appId, "FileViewManagerActivity", "46");
        Log.e("SelfKillAddLog", e);
        System.exit(code);
    }

    /**
     * When AnimationLancet reports animations disabled, both resource ids are forced to 0, which
     * tells overridePendingTransition to use no animation.
     */
    public static void overridePendingTransitionSafe(FileViewManagerActivity activity, int enterAnim, int exitAnim) {
        if (!AnimationLancet.isAnimationEnabled()) {
            android.util.Log.i("AnimationLancet", "Disable transition animation because of system bug! " + activity);
            enterAnim = 0;
            exitAnim = 0;
        }
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Decision order: with checking off, the launch goes straight to super. If pasting to external
     * apps is barred and the target is external, a toast is shown and the launch is dropped.
     * Otherwise ClipboardHook gets the intent, and a true result means it handled the launch, so
     * super is skipped.
     */
    @Skip({"com.norriren.component.safemode.v1.ui.SafeModeActivity", "androidx.appcompat.app.AppCompatActivity"})
    public static void startActivityForResultHooked(FileViewManagerActivity activity, Intent data, int requestCode, Bundle options) {
        boolean isCheck = ClipboardGuard.isCheckEnabled();
        if (!isCheck) {
            activity.superStartActivityForResult(data, requestCode, options);
            return;
        }

        if (!ClipboardGuard.isPasteToExternalAppAllowed() && ClipboardGuard.isExternalTarget(activity, data)) {
            UDToast.show(activity, UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }

        boolean isExternalTarget = ClipboardGuard.isExternalTarget(activity, data);
        boolean isChained = ClipboardHook.interceptStartActivity(isExternalTarget, data, activity);
        if (isChained) {
            return;
        }

        activity.superStartActivityForResult(data, requestCode, options);
    }

    /**
     * Returns true only when a file-view process id of 0 or more is found. It asks the doc view to
     * finish, waits 100 ms, kills the process and waits another 100 ms, so the caller's thread is
     * blocked for about 200 ms.
     */
    public static boolean killFileViewProcess() {
        int processId = ProcessUtils.getFileViewProcess();
        android.util.Log.e("ubs_log_ManagerActivity", "killFileViewProcess : " + processId);
        if (processId >= 0) {
            android.util.Log.e("ubs_log_ManagerActivity",  "killFileViewProcess : " + processId + " send finish action");
            UUSandboxSdk.Sandbox.finishDocView();
            waitMSec(100);
            android.util.Log.e("ubs_log_ManagerActivity",  "killFileViewProcess : " + processId + " do kill");
            ProcessUtils.killProcess(processId);
            waitMSec(100);
            android.util.Log.e("ubs_log_ManagerActivity", "killFileViewProcess end: " + processId);
            return true;
        }
        return false;
    }

    /**
     * The intent to forward. onNewIntent replaces it, and onCreate leaves it null when it rejects
     * an early start.
     */
    private Intent mIntent;
    /**
     * Marks that the current intent was already forwarded. onNewIntent resets it so the next
     * resume forwards again.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long lt = PackageConfig.getPkgFileModifyTime(this);
        long ct = System.currentTimeMillis();
        android.util.Log.d("ubs_log_ManagerActivity", "onCreate: last time: " + lt + ", " + ct);
        // Example: a quit time of 1000 and now 1150 gives 150 < 200, so the activity finishes at
        // once. A quit time of 0 means no record, so the check is skipped.
        if (lt > 0 && ct - lt < 200) {
            android.util.Log.d("ubs_log_ManagerActivity", "onCreate: invalid start, just finish");
            finish();
            return;
        }

        mIntent = getIntent();
        mResumed = false;
        android.util.Log.d("ubs_log_ManagerActivity", "onCreate: " + mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mResumed) { //启动过一次 再次 resume 时 直接 finish 自己
            android.util.Log.d("ubs_log_ManagerActivity", "onResume finish");
            finish();
        } else { //第一次 启动时 处理启动逻辑
            android.util.Log.d("ubs_log_ManagerActivity", "onResume view doc");
            // Set before viewDoc so that coming back from the viewer, or any early return inside
            // viewDoc, makes the next resume finish this activity.
            mResumed = true;
            viewDoc();
        }
    }

    @Override
    protected void onDestroy() {
        android.util.Log.e("ubs_log_ManagerActivity", "onDestroy: " + mResumed);
        super.onDestroy();
        // On API level 30 and below, destroying also ends the process: by killing the manager
        // process id, or with System.exit(0) when that id is below 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            killSelf();
        }
    }

    private void killSelf() {
        int processId = ProcessUtils.getFileViewManagerProcess();
        android.util.Log.e("ubs_log_ManagerActivity",  "killSelf: " + processId);
        if (processId >= 0) {
            ProcessUtils.killProcess(processId);
        } else {
            exitWithLog(0);
        }
    }

    /**
     * A null intent only returns, leaving the activity open, while a missing token finishes it.
     * When the referrer package differs from the saved one, any running viewer is killed first and
     * another 100 ms is waited. Every throwable is logged and swallowed.
     */
    private void viewDoc() {
        try {
            if (mIntent == null) {
                android.util.Log.d("ubs_log_ManagerActivity", "no data");
                return;
            }

            if (TextUtils.isEmpty(UUSandboxSdk.Login.getToken())) {
                android.util.Log.d("ubs_log_ManagerActivity", "not login");
                finish();
                return;
            }

            if (PackageConfig.isPkgChanged(this, mIntent)) { //来源包名改变时 先结束旧的文件查看进程
                if (killFileViewProcess()) {
                    waitMSec(100);
                }
            }
            viewFile();
        } catch (Throwable e) {
            UUSandboxLog.e("ubs_log_ManagerActivity", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        android.util.Log.d("ubs_log_ManagerActivity", "onNewIntent");
        mIntent = intent;
        mResumed = false;
    }

    /**
     * Saves the referrer first so the next isPkgChanged compares against this launch. It then
     * retargets the same intent object to FileViewActivity, keeping its extras, data and flags.
     */
    public void viewFile() {
        PackageConfig.savePkgToFile(this, mIntent);

        android.util.Log.d("ubs_log_ManagerActivity", "viewFile start act start: " + Build.VERSION.SDK_INT);
        mIntent.setComponent(new ComponentName(getPackageName(),
                "com.gardatia.ubs.act.FileViewActivity"));
        mIntent.setDataAndType(mIntent.getData(), mIntent.getType());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //从 ApplicationContext 启动需要 newtask flag
        getApplicationContext().startActivity(mIntent);
        // Above API level 30 the switch has no animation; otherwise the new screen slides in from
        // the left.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            overridePendingTransitionSafe(this, 0, 0);
        } else {
            overridePendingTransitionSafe(this, android.R.anim.slide_in_left, 0);
        }

        android.util.Log.d("ubs_log_ManagerActivity", "viewFile start act end");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.util.Log.d("ubs_log_ManagerActivity", "onConfigurationChanged");
    }

    /**
     * Blocks the calling thread, the main thread when called from lifecycle methods. An
     * interruption ends the wait early and is ignored.
     */
    private static void waitMSec(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onStop() {
        // The framework requirement to call super.onStop is met inside enterTransitionOnStop
        // through superOnStop.
        enterTransitionOnStop(this);
    }

    /**
     * Public bridge so the static helper can reach Activity.onStop, which static code cannot call
     * through super.
     */
    public void superOnStop() {
        super.onStop();
    }

    /**
     * Lets startActivityForResultHooked run the real launch once its clipboard checks pass.
     */
    public void superStartActivityForResult(Intent data, int requestCode, Bundle options) {
        super.startActivityForResult(data, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent data, int requestCode, Bundle options) {
        // Every startActivityForResult call made on this activity goes through the clipboard
        // checks. The viewer launch in viewFile does not, because it uses the application context.
        startActivityForResultHooked(this, data, requestCode, options);
    }
}
