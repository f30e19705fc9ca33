package com.ss.android.lark.openapi.move;

/** Told when the page fires an event the container listens to. */
public interface JsEventListener<T> {
    void onEvent(T data);
}
