/*
 * On any broadcast, brings this app back to the front. It scans up to 100 running tasks and moves
 * the first one whose top activity belongs to this package to the front, together with the home
 * stack.
 */
package com.gardatia.sandbox.netsvr;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {
    static {
        Covode.recordClassIndex(191563);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setTopApp(context);
    }

    private static void setTopApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> recentTaskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : recentTaskInfos) {
            if (!runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            //切换到前台
            activityManager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
            // Only the first matching task is moved; if none matches, nothing happens.
            break;
        }
    }
}
