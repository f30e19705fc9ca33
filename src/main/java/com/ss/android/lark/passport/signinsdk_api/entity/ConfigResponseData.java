package com.ss.android.lark.passport.signinsdk_api.entity;

import java.io.Serializable;

/** The open platform's answer to the config call: the H5 session the ability calls run in. */
public class ConfigResponseData implements Serializable {
    public String h5Session;
}
