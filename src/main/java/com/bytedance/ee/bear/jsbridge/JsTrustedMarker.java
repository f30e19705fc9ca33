package com.bytedance.ee.bear.jsbridge;

/** Marks a handler that only trusted (first-party) pages may call. */
public interface JsTrustedMarker {
}
