package com.bytedance.ee.bear.facade.common;

/** A screen that is active between its creation and its destruction. */
public interface ActiveStateOwner {
    boolean isActive();
}
