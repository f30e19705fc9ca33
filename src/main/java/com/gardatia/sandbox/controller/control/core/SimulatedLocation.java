/*
 * Watches whether mock locations are allowed and reports changes to an ISimulateListener. Below
 * Android M it observes the mock_location secure setting as a ContentObserver; from M on it
 * watches the mock-location app op for this package through AppOpsManager. start registers
 * whichever watcher fits and then stores the listener, and cancel undoes that. A non-null
 * mListener is what marks the monitor as active.
 */
package com.gardatia.sandbox.controller.control.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

public class SimulatedLocation extends ContentObserver {
    private AppOpsManager.OnOpChangedListener mOOListener;
    public ISimulateListener mListener;

    static {
        Covode.recordClassIndex(191070);
    }

    /**
     * The handler decides which thread onChange runs on.
     */
    public SimulatedLocation(Handler h) {
        super(h);
    }

    /**
     * Returns 0 when inactive or after unregistering, and -2 if unregistering throws; in that case
     * the listener stays set, so isActive remains true.
     */
    public int cancel() {
        if (mListener == null)
            return 0;
        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ctx.getContentResolver().unregisterContentObserver(this);
            else if (mOOListener != null) {
                ((AppOpsManager) ctx.getSystemService("appops")).stopWatchingMode(mOOListener);
            }
            mListener = null;

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -2;
    }

    public boolean isActive() {
        return mListener != null;
    }

    public boolean isEnabled() {
        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return Settings.Secure.getInt(ctx.getContentResolver(), "mock_location", 0) != 0;
            // From M on the setting is not read, so the result is always true.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the pre-M setting observer calls this; it reports the current setting with no package
     * name.
     */
    public void onChange(boolean selfChange) {
        ISimulateListener listener = mListener;
        if (listener != null)
            listener.onSimulateChanged(isEnabled(), null);
    }

    /**
     * Returns -1 for a null listener, 0 if already active or once registration succeeds, and -9 if
     * registration throws, which leaves the monitor inactive.
     */
    public int start(ISimulateListener listener) {
        if (listener == null)
            return -1;

        if (isActive())
            return 0;

        try {
            Context ctx = AppEnv.getContext();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ctx.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("mock_location"), true, this);
            else {
                // The app-op callback is created once and reused across start and cancel cycles,
                // so stopWatchingMode removes the same instance that was registered.
                if (mOOListener == null) {
                    mOOListener = new AppOpsManager.OnOpChangedListener() {
                        static {
                            Covode.recordClassIndex(191071);
                        }

                        public void onOpChanged(String op, String packageName) {
                            if (mListener != null)
                                mListener.onSimulateChanged(true, packageName);
                        }
                    };
                }
                ((AppOpsManager) ctx.getSystemService("appops")).startWatchingMode("android:mock_location", ctx.getPackageName(), mOOListener);
            }
            mListener = listener;
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return -9;
        }
    }

    public interface ISimulateListener {

        // Records the interface for coverage tracking when it is first loaded.
        boolean COVERAGE_RECORDED = recordCoverage();

        static boolean recordCoverage() {
            Covode.recordClassIndex(191072);
            return true;
        }

        void onSimulateChanged(boolean enable, String packageName);
    }
}
