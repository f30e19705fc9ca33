package com.bytedance.ee.bear.bitable.uikit

/**
 * A widget's own handler: handleAction runs onAction first, and hands the action on to the data
 * handler when onAction has not consumed it.
 */
abstract class ActionListener : ActionHandler {
    private var handler: ActionHandler? = null

    fun setHandler(handler: ActionHandler?) {
        this.handler = handler
    }

    override fun handleAction(action: Action) {
        if (!onAction(action)) {
            handler?.handleAction(action)
        }
    }
}
