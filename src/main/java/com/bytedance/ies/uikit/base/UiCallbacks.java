/*
 * Holds four static listener slots for context, activity, result and state, each read through a
 * getter, with a nested interface defining what each slot receives. The fields start null, so
 * callers must null-check whatever a getter returns. Because the slots are static, every caller in
 * the same class loader sees the same instances.
 */
package com.bytedance.ies.uikit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.covode.number.Covode;

public class UiCallbacks {
    private static ContextListener contextListener;
    private static ActivityListener activityListener;
    private static ResultListener resultListener;
    private static StateListener stateListener;

    static {
        Covode.recordClassIndex(34897);
    }

    /**
     * Returns the current field value directly, so a later reassignment is seen on the next call.
     */
    public static ContextListener getContextListener() {
        return contextListener;
    }

    public static ActivityListener getActivityListener() {
        return activityListener;
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }

    public static StateListener getStateListener() {
        return stateListener;
    }

    public interface ResultListener {
        /**
         * Initializing this interface runs begin$(), which records its Covode class index once;
         * every nested interface here follows the same pattern.
         */
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(34899);
            return true;
        }

        /**
         * @param activity 要回调的activity
         * @param requestCode 请求
         * @param resultCode 结果码
         * @param data data
         */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface ContextListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(34901);
            return true;
        }

        void onContextAvailable(Context context);
    }


    public interface ActivityListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(34898);
            return true;
        }

        /**
         * Paired callbacks for an activity's creation and destruction, each receiving that
         * activity.
         */
        void onActivityCreated(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    public interface StateListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(34900);
            return true;
        }

        /**
         * The single boolean is the only state passed, and the caller decides what it means.
         */
        void onStateChanged(boolean onCreate);
    }
}
