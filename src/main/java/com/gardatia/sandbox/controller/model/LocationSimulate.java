package com.gardatia.sandbox.controller.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;

/**
 * A simulated position for the apps: the GPS test provider, set up by initLocation, moved by
 * updateLocation ("ll" latitude, "lt" longitude) and removed by stopLocation. Each returns 0, or
 * -1 when the system refuses (the app is not the chosen mock-location app), -2 when no
 * simulation runs.
 */
public class LocationSimulate {
    private static final String TAG = "LocationSimulate";
    private static final LocationSimulate sInstance = new LocationSimulate();
    private boolean mRunning;

    public static LocationSimulate getInstance() {
        return sInstance;
    }

    private LocationManager manager() {
        return (LocationManager) AppEnv.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized int initLocation() {
        try {
            LocationManager lm = manager();
            lm.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, true, true,
                    ProviderProperties.POWER_USAGE_LOW, ProviderProperties.ACCURACY_FINE);
            lm.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            mRunning = true;
            return 0;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return -1;
        }
    }

    public synchronized int updateLocation(Bundle extras) {
        if (!mRunning) {
            return -2;
        }
        try {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(extras.getDouble("ll"));
            location.setLongitude(extras.getDouble("lt"));
            location.setAccuracy(1);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            manager().setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
            return 0;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return -1;
        }
    }

    public synchronized int stopLocation() {
        if (!mRunning) {
            return -2;
        }
        mRunning = false;
        try {
            manager().removeTestProvider(LocationManager.GPS_PROVIDER);
            return 0;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            return -1;
        }
    }
}
