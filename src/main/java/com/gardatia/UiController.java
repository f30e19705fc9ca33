/*
 * Shows sandbox UI for an action code, or soft-stops the app instead when it is not in the
 * foreground. uiControl maps action 1 to an activity launch after a delay of 1000 and action 2 to
 * an immediate launch that carries a wipe title and message; other codes do nothing. Each startUi
 * overload posts its work to UHandler, fetches the context when the task runs and repeats the
 * foreground check there. The outcome depends on the state at that moment, not at the call.
 */
package com.gardatia;

import android.content.Context;
import android.content.Intent;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;

/**
 * 此类为弹窗接口
 */
public class UiController {
    private static final String TAG;

    static {
        Covode.recordClassIndex(190227);
        TAG = UiController.class.getSimpleName();
    }

    /**
     * This launch path adds no extras, and the activity class name is fixed and resolved inside
     * the app's own package.
     */
    private static int startUi(int action, long delay) {
        try {
            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = AppEnv.getContext();
                    if (context == null) {
                        return;
                    }

                    try {
                        if (NativeWrapper.isForeground(context.getPackageName())) {
                            Intent intent = new Intent();
                            intent.setPackage(context.getPackageName());
                            intent.setClassName(context, "com.gardatia.wrapper.model.activity.ZNoDisplayActivity");
                            // NEW_TASK lets startActivity be called from a context that may not be
                            // an Activity, as Android requires.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // The reason string carries the action code, so action 1 gives
                            // "start_ui_action:1".
                            SandboxAppManager.stopAppSoftAsync(context, context.getPackageName(),
                                    "start_ui_action:" + action);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }, delay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The method returns 0 even if posting failed, and the result of the posted task is never
        // reported back.
        return 0;
    }

    /**
     * Same flow as the other overload, but the target activity receives action, title and message
     * under the extras Action, CommonTitle and CommonMsg.
     */
    private static int startUi(int action, String title, String msg, long delay) {
        try {
            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    Context context = AppEnv.getContext();
                    if (context == null) {
                        return;
                    }

                    try {
                        if (NativeWrapper.isForeground(context.getPackageName())) {
                            Intent intent = new Intent();
                            intent.setPackage(context.getPackageName());
                            intent.setClassName(context, "com.gardatia.wrapper.model.ZActivity");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("Action", action);
                            intent.putExtra("CommonTitle", title);
                            intent.putExtra("CommonMsg", msg);
                            context.startActivity(intent);
                        } else {
                            SandboxAppManager.stopAppSoftAsync(context, context.getPackageName(),
                                    "start_ui_action:" + action);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据 action 展示对应的 UI; 应用不在前台时关闭应用.
     *
     * @param action 1 启动无界面 Activity, 2 展示设备擦除弹窗
     * @return 始终为 0
     */
    public static int uiControl(int action) {
        // This value is only logged, because the posted task checks the foreground state again
        // before it decides.
        boolean bgCon = NativeWrapper.isForeground(AppEnv.getContext().getPackageName());
        UUSandboxLog.b(TAG, "bgCon:" + bgCon);
        switch (action) {
            case 1: {
                startUi(action, 1000);
                break;
            }
            case 2: {//云删数据
                startUi(action, "设备擦除", "正在擦除设备,请稍后...", 0);
                break;
            }
            default:
                break;
        }
        return 0;
    }
}
