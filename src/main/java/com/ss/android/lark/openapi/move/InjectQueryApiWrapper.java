package com.ss.android.lark.openapi.move;

/** A url query API a web app injects: the query key the container reads and its handler. */
public class InjectQueryApiWrapper {
    public final String name;
    public final AbstractInjectJSApiHandler handler;

    public InjectQueryApiWrapper(String name, AbstractInjectJSApiHandler handler) {
        this.name = name;
        this.handler = handler;
    }
}
