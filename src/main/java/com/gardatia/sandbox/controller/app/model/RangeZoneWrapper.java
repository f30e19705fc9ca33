/*
 * Decides whether a location is forbidden by a range-zone permission. isForbid reads the
 * permission's in-zone and out-of-zone controls, and containPoint tests the location against each
 * zone circle using Android's Location.distanceBetween.
 */
package com.gardatia.sandbox.controller.app.model;

import android.location.Location;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.sandbox.controller.control.location.UULocation;

import java.util.Collection;

public class RangeZoneWrapper {
    static {
        Covode.recordClassIndex(190834);
    }

    private static final String TAG = RangeZoneWrapper.class.getSimpleName();
    /**
     * Returns true as soon as the point lies within any item's radius. mRadius is multiplied by
     * 1000 before it is compared with the distance in metres, so a radius of 2 allows 2000 m. An
     * empty collection yields false.
     */
    private static boolean containPoint(Collection<PermissionRangeZone.RangeZoneItem> zoneItems, double lon, double lat) {
        for (PermissionRangeZone.RangeZoneItem item:zoneItems) {
            double distance = getDistanceFromLatLon(lon, lat, item.mLac, item.mLon);
            if (distance <= item.mRadius*1000D) {
                return true;
            }
        }
        return false;
    }

    /**
     * The long cast truncates the distance to whole metres; for example, 999.9 becomes 999.
     */
    private static long getDistanceFromLatLon(double lat1,double lon1,double lat2,double lon2) {
        float[] out = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, out);
        if (UUSandboxLog.DEBUG) UUSandboxLog.log(TAG, "distance:"+out[0]);
        return (long)out[0];
    }

    /**
     * The order of checks matters: an inactive list allows, both controls forbidden blocks without
     * needing a location, and neither forbidden allows. Only after these does an invalid location
     * defer to the default control.
     */
    public static boolean isForbid(PermissionRangeZone permission, UULocation location) {
        if (!permission.isActiveList()) {
            return false;
        }
        if (permission.getCtlListOn() == PermissionControl.Forbidden &&
                permission.getCtlListOut() == PermissionControl.Forbidden) {
            return true;
        }
        if (permission.getCtlListOn() != PermissionControl.Forbidden &&
                permission.getCtlListOut() != PermissionControl.Forbidden) {
            return false;
        }
        if (!location.isValid()) {
            return permission.getCtlZoneDefault() == PermissionControl.Forbidden;
        }

        // The variable named lon holds the latitude and lat holds the longitude. containPoint
        // passes lon to the lat1 parameter, so the distance call still receives latitude first.
        double lon = location.latitude;
        double lat = location.longitude;
        if (permission.getCtlListOn() == PermissionControl.Forbidden) {
            if (containPoint(permission.getZone(), lon, lat)) {
                return true;
            }
        }
        // With an empty zone collection, an out-of-zone forbid blocks every valid location.
        if (permission.getCtlListOut() == PermissionControl.Forbidden) {
            if (!containPoint(permission.getZone(), lon, lat)) {
                return true;
            }
        }

        return false;
    }

}
