/*
 * Marks an activity whose extensions can be found by type. ExtensionLookup returns null for any
 * activity that does not implement this interface.
 */
package com.bytedance.ee.bear.facade.common;

import android.app.Activity;

public interface ActivityExtensionContainer extends ExtensionHost {

    /**
     * 从实现了该接口的 Activity 中查找扩展
     */
    class ExtensionLookup {
        public static <T> T findExtension2(Activity activity, Class<T> extension) {
            if (activity instanceof ActivityExtensionContainer) {
                return ((ActivityExtensionContainer) activity).findExtension(extension);
            }
            return null;
        }
    }
}
