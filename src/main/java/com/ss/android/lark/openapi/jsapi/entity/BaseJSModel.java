package com.ss.android.lark.openapi.jsapi.entity;

/** The parameters of a JS API call, parsed from its JSON. */
public interface BaseJSModel {
}
