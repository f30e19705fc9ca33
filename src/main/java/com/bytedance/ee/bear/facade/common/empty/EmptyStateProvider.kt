/*
 * Builds empty states holding the default texts and icons.
 */
package com.bytedance.ee.bear.facade.common.empty

import android.content.Context

class EmptyStateProvider(val context: Context) {
    /**
     * This is a lambda, so each call builds a new EmptyState.
     */
    val emptyState = {
        buildEmptyState {
            invokeAction {
                registerDefaultTexts(context)
            }
            invokeBuild {
                registerDefaultIcons()
            }
        }
    }
}
