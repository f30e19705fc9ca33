/*
 * Tracks whether the app's activities are in the foreground or background and passes each change
 * to AppLockController. The lifecycle callbacks keep two counters, one for resumed activities and
 * one for started activities. When a counter crosses its threshold they post foreground or
 * background messages through UHandler. They also keep a weak reference to the latest activity,
 * which serves as the context. handleBgFgEvent coordinates between processes through a shared
 * status file that holds a process id. A process records itself there when it comes forward and
 * clears the file when it reports background, so a live process already on record suppresses a
 * second foreground report. Activity creation and destruction are forwarded to AppLockController.
 */
package com.gardatia.sandbox.app.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.applock.common.AppLockUtils;
import com.gardatia.sandbox.app.applock.common.FingerprintUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppBgFgController implements Application.ActivityLifecycleCallbacks {
    /**
     * Resumes minus pauses. When a pause brings it to zero, a delayed background message is
     * scheduled, and handleBgFgEvent(false) acts only while this count is zero or below.
     */
    private int sActivityActiveCount;
    /**
     * Starts minus stops. When a stop brings it to zero or below, a background message is posted
     * with no delay.
     */
    private int sActivityActiveCountProc;
    /**
     * The activity from the most recent callback, passed to AppLockController. It stays null until
     * the first create, start, resume, pause or stop callback.
     */
    private WeakReference<Context> mContext;

    public File statusFile;
    /**
     * Evaluated during construction, so AppEnv must resolve its files directory (and therefore a
     * context) when getInstance is first called.
     */
    private String statusPath = AppEnv.getUUFilesDir() + "/" + "status.proc";

    static {
        Covode.recordClassIndex(190559);
    }

    private AppBgFgController(){
        statusFile =new File(statusPath);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization guarantees that happens once.
     */
    private static class SingletonHolder {
        static {
            Covode.recordClassIndex(190561);
        }

        public static AppBgFgController instance = new AppBgFgController();
    }

    public static AppBgFgController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The stored pid is compared with this process. For example, if the file holds 0 and this pid
     * is 500, a foreground event writes 500 and reports foreground, because the pid check at the
     * next step is skipped for a non-positive value.
     */
    public void handleBgFgEvent(boolean isFg) {
        try {
            int pid = AppLockUtils.getValue(statusFile);
            int cpid = Process.myPid();
            int cuid = Process.myUid();
            if (isFg) {
                if (cpid == pid) {
                    return;
                }
                // Written before the liveness check, so this process becomes the recorded owner
                // even when the report is then skipped.
                AppLockUtils.writeToFile(statusFile, cpid);
                // If checkPidActive gives a positive result for another recorded process, that
                // process is taken as already foreground, and no second report is sent.
                if (pid > 0 && AppLockUtils.checkPidActive(cuid, pid) > 0) {
                    return;
                }
                AppLockController.getInstance().handleBgFgEvent(true, mContext.get());
            } else if(0 >= sActivityActiveCount) {
                if(pid == 0) {
                    return;
                }
                if (pid > 0) {
                    pid = AppLockUtils.checkPidActive(cuid, pid);
                }
                // pid now holds checkPidActive's result. For example, a stored 1234 whose check
                // returns 0 clears the file and reports background, and so does a result equal to
                // this process's own pid.
                if (cpid == pid || pid <= 0) {
                    AppLockUtils.writeToFile(statusFile, 0);
                    AppLockController.getInstance().handleBgFgEvent(false, mContext.get());
                }

            }
        } catch (Throwable e) {
            // Any failure is printed and the event dropped. This includes file errors and the null
            // mContext that exists before any lifecycle callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mContext = new WeakReference<>(activity);
        AppLockController.getInstance().addActivity(activity);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLockController.getInstance().removeActivity(activity);
    }

    /**
     * Only a pause that brings the count to zero or below schedules background after 3000 ms and
     * cancels fingerprint auth. A resume within that window removes the pending message.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        mContext = new WeakReference<>(activity);
        sActivityActiveCount--;
        if (0 < sActivityActiveCount) {
            return;
        }
        UHandler.sendMessage(UHandler.MSG_BACKGROUND, 3000L);
        FingerprintUtil.cancel();

    }


    /**
     * Runs only when the count after incrementing is 1 or less. It then cancels a pending
     * background message, posts foreground and asks AppLockController to show the lock view over
     * this activity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        mContext = new WeakReference<>(activity);
        sActivityActiveCount++;
        if (1 < sActivityActiveCount) {
            return;
        }
        UHandler.remove(UHandler.MSG_BACKGROUND);
        UHandler.sendMessage(UHandler.MSG_FOREGROUND);
        AppLockController.getInstance().showLockView(activity);


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mContext = new WeakReference<>(activity);
        sActivityActiveCountProc++;
    }

    /**
     * Unlike the pause path, background is posted at once here.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        mContext = new WeakReference<>(activity);
        sActivityActiveCountProc--;
        if (0 < sActivityActiveCountProc) {
            return;
        }
        UHandler.sendMessage(UHandler.MSG_BACKGROUND);
    }
}
