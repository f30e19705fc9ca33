/*
 * Creates a fresh EmptyState and applies the block with it as receiver.
 */
package com.bytedance.ee.bear.facade.common.empty

fun buildEmptyState(build: EmptyState.() -> Unit): EmptyState {
    return EmptyState().apply(build)
}
