/*
 * Wraps a String-to-String map so it can cross a Parcel. writeToParcel writes the map with
 * writeMap, and CREATOR rebuilds it through the Parcel constructor using readHashMap. The caller's
 * map reference is kept as is, and getMap returns that same instance, so changes made through
 * either side are shared.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

public class ParcelableMap implements Parcelable {

    static {
        Covode.recordClassIndex(191495);
    }

    private Map<String, String> mMap;

    protected ParcelableMap(Parcel in) {
        // Reading uses HashMap's class loader; String keys and values need nothing beyond it.
        mMap = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {
        {
            Covode.recordClassIndex(191496);
        }

        @Override
        public ParcelableMap createFromParcel(Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public ParcelableMap[] newArray(int size) {
            return new ParcelableMap[size];
        }
    };

    public Map<String, String> getMap() {
        return mMap;
    }

    public ParcelableMap(Map<String, String> map) {
        this.mMap = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mMap);
    }
}
