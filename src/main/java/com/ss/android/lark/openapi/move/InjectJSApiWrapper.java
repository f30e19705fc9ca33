package com.ss.android.lark.openapi.move;

/** A JS API a web app injects into its container: the name the page calls and its handler. */
public class InjectJSApiWrapper {
    public final String name;
    public final AbstractInjectJSApiHandler handler;

    public InjectJSApiWrapper(String name, AbstractInjectJSApiHandler handler) {
        this.name = name;
        this.handler = handler;
    }
}
