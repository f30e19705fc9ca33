/*
 * Immutable coordinate with a timestamp; it is valid while the timestamp is within five minutes
 * and it is not the shared sentinel.
 */
package com.gardatia.sandbox.controller.control.location;

import com.bytedance.covode.number.Covode;

import java.util.concurrent.TimeUnit;

public class UULocation {
    static {
        Covode.recordClassIndex(191203);
    }

    /**
     * These lie beyond the real longitude range of ±180 and latitude range of ±90, so the sentinel
     * cannot be a real position.
     */
    private static double INVALID_LNG = 200;
    private static double INVALID_LAT = 100;
    private static final long EXPIRE_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    static final UULocation INVALID_LOC = new UULocation();

    public final double longitude;
    public final double latitude;
    final long lastTime;

    private UULocation() {
        longitude = INVALID_LNG;
        latitude = INVALID_LAT;
        lastTime = System.currentTimeMillis();
    }

    public UULocation(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
        this.lastTime = System.currentTimeMillis();
    }

    public UULocation(double lat, double lng, long lastTime) {
        this.latitude = lat;
        this.longitude = lng;
        this.lastTime = lastTime;
    }

    private boolean isExpired() {
        // Uses the absolute difference, so future timestamps also expire: a fix six minutes old
        // gives 360000 ms, above the 300000 ms limit.
        return Math.abs(lastTime - System.currentTimeMillis()) > EXPIRE_INTERVAL;
    }

    public boolean isValid() {
        return this != INVALID_LOC && !isExpired();
    }

    @Override
    public String toString() {
        return "latitude:"+latitude+ "\tlongtitude"+longitude+"\ttime:"+lastTime;
    }
}
