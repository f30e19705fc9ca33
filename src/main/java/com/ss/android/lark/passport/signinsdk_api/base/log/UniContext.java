package com.ss.android.lark.passport.signinsdk_api.base.log;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.UUID;

/**
 * The trace of one passport flow: its scene and the id its logs and requests carry, handed from
 * page to page.
 */
public class UniContext implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    /** The context of work that belongs to no flow. */
    public static final UniContext CONTEXT_GLOBAL = new UniContext("global", "0");

    private final String scene;
    private final String traceId;
    /** The credential (phone number or e-mail address) the flow signs in with; null until known. */
    private String cp;

    private UniContext(String scene, String traceId) {
        this.scene = scene;
        this.traceId = traceId;
    }

    /** A context for a new flow of the scene; with newTrace it gets a fresh trace id. */
    public static UniContext newInstance(String scene, boolean newTrace) {
        return new UniContext(scene, newTrace ? UUID.randomUUID().toString() : CONTEXT_GLOBAL.traceId);
    }

    public String getScene() {
        return scene;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getCp() {
        return cp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scene);
        dest.writeString(traceId);
    }

    public static final Creator<UniContext> CREATOR = new Creator<UniContext>() {
        @Override
        public UniContext createFromParcel(Parcel source) {
            return new UniContext(source.readString(), source.readString());
        }

        @Override
        public UniContext[] newArray(int size) {
            return new UniContext[size];
        }
    };
}
