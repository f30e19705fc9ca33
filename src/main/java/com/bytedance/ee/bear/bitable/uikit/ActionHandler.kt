package com.bytedance.ee.bear.bitable.uikit

/**
 * Takes the actions of a widget's rows. onAction answers whether the action was consumed;
 * handleAction runs it without an answer.
 */
interface ActionHandler {
    fun onAction(action: Action): Boolean

    fun handleAction(action: Action) {
        onAction(action)
    }
}
