package com.bytedance.ee.bear.route;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** How a route opens: extras for the opened page, a bundle for the routing, and expand mode. */
public class RouteBean implements Parcelable {
    public static final Creator<RouteBean> CREATOR = new Creator<RouteBean>() {
        @Override
        public RouteBean createFromParcel(Parcel source) {
            return new RouteBean(source);
        }

        @Override
        public RouteBean[] newArray(int size) {
            return new RouteBean[size];
        }
    };

    private Bundle bundle;
    private Bundle extras;
    private boolean expand;

    public RouteBean() {
    }

    protected RouteBean(Parcel in) {
        bundle = in.readBundle(getClass().getClassLoader());
        extras = in.readBundle(getClass().getClassLoader());
        expand = in.readByte() != 0;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
        dest.writeBundle(extras);
        dest.writeByte(expand ? (byte) 1 : (byte) 0);
    }
}
