/*
 * Carries a string map across a Parcel. writeToParcel writes it with writeMap, and CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.android.sandbox.controller.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableMap implements Parcelable {

    public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {
        @Override
        public ParcelableMap createFromParcel(android.os.Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public ParcelableMap[] newArray(int size) {
            return new ParcelableMap[size];
        }
    };

    private Map<String, String> map;

    protected ParcelableMap(Parcel paramParcel) {
        // The map is read back as a HashMap, whatever Map type was originally written.
        map = paramParcel.readHashMap(HashMap.class.getClassLoader());
    }

    public ParcelableMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Returns the held map itself, so changes made by callers affect later writes.
     */
    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(map);
    }


}
