package com.bytedance.ee.bear.jsbridge.jsapi.entity;

import com.bytedance.ee.util.io.NonProguard;

/** Data a page's script sends to a bridge handler, read from JSON by field name. */
public interface BaseJSModel extends NonProguard {
}
