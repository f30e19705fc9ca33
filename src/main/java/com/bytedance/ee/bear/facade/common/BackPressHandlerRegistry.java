/*
 * Contract for adding and removing back-press handlers on some owner.
 */
package com.bytedance.ee.bear.facade.common;

public interface BackPressHandlerRegistry {
    void addBackPressHandler(BackPressHandler handler);

    void removeBackPressHandler(BackPressHandler handler);
}
