package com.ss.android.lark.passport.signinsdk_api.entity;

import java.io.Serializable;

/** A passport web page's call of an open-platform ability: which flow, and the app it is authorized for. */
public class AuthorizationData implements Serializable {
    /** startFaceVerify, startFaceIdentify or getDeviceID. */
    public String flowType;
    public ConfigAuth configAuth;

    public static class ConfigAuth implements Serializable {
        public String appId;
        public String openId;
    }
}
