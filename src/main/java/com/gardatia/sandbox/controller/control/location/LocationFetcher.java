/*
 * Keeps one cached UULocation and reports it to a listener every two minutes. getLoc fills the
 * cache on first use, from a JSON array saved in shared preferences, else from the newest
 * last-known GPS or network fix, else from the invalid sentinel. setLoc replaces the cache,
 * notifies the listener and saves it. start must set a Handler before startLocation posts
 * queryTask on it. stop only clears the running flag, so a queued task still reports once and then
 * does not repost.
 */
package com.gardatia.sandbox.controller.control.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.gardatia.sandbox.controller.ClientApi;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationFetcher {

    private final Context context;
    private final LocationManager locMgr;
    public final ILocationListener listener;
    /**
     * Starts true, so the first start call begins the cycle; volatile because queryTask reads it
     * on the handler's thread.
     */
    public volatile boolean locPaused = true;
    private volatile UULocation location;
    private Handler h;
    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {

            // Reports whatever getLoc holds, even the invalid sentinel, then reposts itself only
            // while the fetcher is running.
            UULocation loc = getLoc();
            listener.onChange(loc);

            if (!locPaused) {
                startLocation();
            }
        }
    };

    static {
        Covode.recordClassIndex(191197);
    }

    public LocationFetcher(Context context, ILocationListener listener) {
        this.context = context;
        this.locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    private static Location getLastKnownLocation(LocationManager locMgr, String provider) {
        // If the hook builder reports the call as intercepted, its result is returned instead of
        // querying the LocationManager.
        HookResult hookResult = new HookBuilder().intercept(100000, "android/location/LocationManager", "getLastKnownLocation", locMgr, new Object[]{provider}, "android.location.Location", new HookParams(false, "(Ljava/lang/String;)Landroid/location/Location;", "-973472268815630175"));
        if (hookResult.isIntercepted()) {
            return (Location) hookResult.getResult();
        }
        return locMgr.getLastKnownLocation(provider);
    }

    private UULocation getSystemLocation() {
        UULocation getLocation = null;
        long gpsTime = -1;
        Location location = null;
        try {
            location = getLastKnownLocation(locMgr, LocationManager.GPS_PROVIDER);
        } catch (SecurityException se) {
        }
        // gpsTime stays -1 when there is no GPS fix, so any network fix with a non-negative time
        // then wins.
        if (location != null && location.getTime() > -1) {
            getLocation = new UULocation(location.getLatitude(), location.getLongitude(), location.getTime());
            gpsTime = location.getTime();
        }
        Location networkLocation = null;
        try {
            networkLocation = getLastKnownLocation(locMgr, LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException se) {
        }
        // The network fix replaces the GPS one only if strictly newer: GPS at time 1000 and
        // network at 2000 gives the network position; equal times keep GPS.
        if (networkLocation != null && networkLocation.getTime() > gpsTime) {
            getLocation = new UULocation(networkLocation.getLatitude(), networkLocation.getLongitude(), networkLocation.getTime());
        }
        return getLocation;
    }

    private void initLocked() {
        location = loadLocation();
        UUSandboxLog.a("LocationFetcher", "load" + location);
        // Falls back to the system fix when nothing was saved or the saved fix is past the
        // five-minute window; if that also fails, the cache holds the sentinel.
        if (null == location || !location.isValid()) {
            UUSandboxLog.a("LocationFetcher", "load failed");
            location = getSystemLocation();
            if (location == null
                    || !location.isValid()) {
                location = UULocation.INVALID_LOC;
            }
        }
    }

    private UULocation loadLocation() {
        SharedPreferences pre = SharedPreferencesFactory.getPreferences(context);
        String key = "l_q";
        String json = pre.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray array = new JSONArray(json);
            // The array must be exactly [latitude, longitude, time] as saveLocation writes it; any
            // other length or a parse error counts as nothing saved.
            if (array.length() != 3) {
                return null;
            }
            return new UULocation(array.getDouble(0), array.getDouble(1), array.getLong(2));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveLocation(UULocation location) {
        JSONArray array = new JSONArray();
        try {
            array.put(location.latitude);
            array.put(location.longitude);
            // This order must match the indexes loadLocation reads.
            array.put(location.lastTime);

            SharedPreferences pre = SharedPreferencesFactory.getPreferences(context);
            String key = "l_q";
            pre.edit().putString(key, array.toString()).apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers get either a fix under five minutes old or INVALID_LOC, because an expired entry is
     * replaced by the sentinel here.
     */
    public synchronized UULocation getLoc() {
        if (location == null) {
            initLocked();
        }
        if (!location.isValid()) {
            location = UULocation.INVALID_LOC;
        }
        return location;
    }

    public void setLoc(double latitude, double longitude) {
        synchronized (this) {
            // Stamped with the current time, so the position stays valid for five minutes; the
            // listener runs while the lock is held.
            location = new UULocation(latitude, longitude);
            listener.onChange(location);
            saveLocation(location);
        }
    }

    public void start(Handler h) {
        this.h = h;

        // Only a paused fetcher starts a cycle; calling start while running just replaces the
        // stored handler.
        if (locPaused) {
            locPaused = false;
            // Drops a queryTask still queued from before stop, so only one cycle runs.
            h.removeCallbacks(queryTask);
            startLocation();
        }
    }

    public void startLocation() {
        ClientApi.startLocation(AppEnv.getContext());
        // The task posted here reports after two minutes and reposts itself while running.
        h.postDelayed(queryTask, TimeUnit.MINUTES.toMillis(2));
    }

    public void stop() {
        locPaused = true;
    }
}
