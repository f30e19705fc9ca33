package com.ss.android.lark.mail.impl.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doc linked in a mail being written, as the doc sharing page lists it: its link, title, type,
 * and whether its link may be shared (with the tip to show when it may not).
 */
public class DocLinkSharedEntity implements Parcelable {
    private final String docUrl;
    private final String title;
    private final String subtitle;
    private final int docType;
    private final boolean canShare;
    private final String tipMessage;

    public DocLinkSharedEntity(String docUrl, String title, String subtitle, int docType, boolean canShare, String tipMessage) {
        this.docUrl = docUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.docType = docType;
        this.canShare = canShare;
        this.tipMessage = tipMessage;
    }

    public String docUrl() {
        return docUrl;
    }

    public String title() {
        return title;
    }

    public String subtitle() {
        return subtitle;
    }

    public int docType() {
        return docType;
    }

    public boolean canShare() {
        return canShare;
    }

    public String tipMessage() {
        return tipMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(docUrl);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeInt(docType);
        out.writeInt(canShare ? 1 : 0);
        out.writeString(tipMessage);
    }

    public static final Creator<DocLinkSharedEntity> CREATOR = new Creator<DocLinkSharedEntity>() {
        @Override
        public DocLinkSharedEntity createFromParcel(Parcel in) {
            return new DocLinkSharedEntity(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt() == 1, in.readString());
        }

        @Override
        public DocLinkSharedEntity[] newArray(int size) {
            return new DocLinkSharedEntity[size];
        }
    };
}
