/*
 * Holds a set of circular zones and tests whether a coordinate lies inside any of them, using
 * Android's distance calculation between two coordinates. Areas sit in a HashSet, so areas equal
 * by value collapse into one.
 */
package com.gardatia.sandbox.controller.control.location;

import android.location.Location;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class RangeZone {

    public final Set<Area> areaSet;

    static {
        Covode.recordClassIndex(191199);
    }

    public RangeZone(Collection<Area> list) {
        // A null collection gives an empty set, for which containPoint always returns false.
        if(list == null) {
            areaSet = new HashSet<>();
        }else{
            this.areaSet = new HashSet<>(list);
        }
    }

    public boolean containPoint(double latitude, double longitude) {
        // Returns on the first area that contains the point; the set's iteration order does not
        // change the answer.
        for (Area area : areaSet) {
            if (area.containPoint(latitude, longitude)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof RangeZone)) {
            return false;
        }

        RangeZone anOther = (RangeZone) o;
        return areaSet.equals(anOther.areaSet);
    }

    @Override
    public String toString() {
        return "\tAreaList:" + areaSet;
    }

    public static class Area {
        public final double longitude;
        public final double latitude;
        public final double radius;

        static {
            Covode.recordClassIndex(191200);
        }

        public Area(double latitude, double longitude, double radius) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.radius = radius;
        }

        private static double deg2rad(double deg) {
            return (deg * (Math.PI / 180.0));
        }

        private long getDistanceFromLatLon(double lat, double lon, double areaLat, double areaLon) {
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0].
            Location.distanceBetween(lat, lon, areaLat, areaLon, results);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("LocationZone", "distance:" + results[0]);
            }

            // Truncated toward zero: 1500.9 metres becomes 1500.
            return (long) (results[0]);
        }

        public boolean containPoint(double lat, double lon) {
            long distance = getDistanceFromLatLon(lat, lon, this.latitude, this.longitude);
            // The radius counts as kilometres: a radius of 1.5 allows up to 1500 m, and a point
            // 1500.9 m away still counts as inside after truncation.
            return distance <= radius * 1000;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Area)) {
                return false;
            }

            Area anOther = (Area) o;
            // Exact double comparison, so areas match only with identical latitude, longitude and
            // radius.
            if (this.longitude == anOther.longitude &&
                    this.latitude == anOther.latitude &&
                    this.radius == anOther.radius) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Folds each field's 64-bit pattern into 32 bits by xoring its halves and combines the
            // three with the multiplier 31.
            long temp = Double.doubleToLongBits(latitude);
            int result = 31 + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(longitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(radius);
            result = 31 * result + (int) (temp ^ (temp >>> 32));

            return result;
        }

        @Override
        public String toString() {
            return "lat:" + latitude + "\tlon:" + longitude + "\trad:" + radius;
        }
    }
}
