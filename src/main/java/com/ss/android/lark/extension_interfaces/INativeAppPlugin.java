package com.ss.android.lark.extension_interfaces;

import android.content.Context;
import android.content.Intent;

import com.ss.android.lark.extension_model.NativeAppPluginEvent;
import com.ss.android.lark.extension_model.NativeAppPluginResult;

/** A native plug-in: answers the API events of its factory's names. */
public interface INativeAppPlugin {
    void onCreate(INativeAppPluginContext context);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void release();

    NativeAppPluginResult handleEvent(Context context, NativeAppPluginEvent event, IApiCallback callback);
}
