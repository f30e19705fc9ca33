package com.ss.android.lark.extension_model;

/** A plug-in's immediate answer to an event (plug-ins that answer through the callback give none). */
public class NativeAppPluginResult {
}
