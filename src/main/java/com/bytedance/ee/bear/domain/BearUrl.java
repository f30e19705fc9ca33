package com.bytedance.ee.bear.domain;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A docs link taken apart: the document's type and token from its path ("/type/token"), and the
 * email invite token of its query ("invite_token").
 */
public class BearUrl implements Parcelable {
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("doc", 2);
        TYPES.put("sheet", 3);
        TYPES.put("bitable", 8);
        TYPES.put("base", 8);
        TYPES.put("mindnote", 11);
        TYPES.put("file", 12);
        TYPES.put("slides", 15);
        TYPES.put("wiki", 16);
        TYPES.put("docx", 22);
    }

    public static final Creator<BearUrl> CREATOR = new Creator<BearUrl>() {
        @Override
        public BearUrl createFromParcel(Parcel source) {
            return new BearUrl(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public BearUrl[] newArray(int size) {
            return new BearUrl[size];
        }
    };

    private final String url;
    private final String type;
    private final String token;
    private final String inviteToken;

    public BearUrl(String url, String type, String token, String inviteToken) {
        this.url = url;
        this.type = type;
        this.token = token;
        this.inviteToken = inviteToken;
    }

    /** Null when the link has no "/type/token" path. */
    public static BearUrl parse(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return null;
        }
        return new BearUrl(url, segments.get(segments.size() - 2), segments.get(segments.size() - 1),
                uri.getQueryParameter("invite_token"));
    }

    /** The document type's number (see DocTypes); 0 for an unknown type. */
    public int getObjType() {
        Integer objType = TYPES.get(type);
        return objType == null ? 0 : objType;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getInviteToken() {
        return inviteToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(token);
        dest.writeString(inviteToken);
    }
}
