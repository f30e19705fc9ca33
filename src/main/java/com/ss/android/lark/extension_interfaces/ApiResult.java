package com.ss.android.lark.extension_interfaces;

/** How a plug-in API call ended. */
public enum ApiResult {
    SUCCESS,
    FAIL
}
