package com.ss.android.lark.mail.impl.message.switchaccount

/**
 * One step of a chain that opens a mail message: a step handles the entity, then proceeds to
 * the next step, or ends the chain by not proceeding.
 */
abstract class SwitchHandlerBase<T> {
    private var next: SwitchHandlerBase<T>? = null

    /** Appends a step after this one and returns it, to chain further steps. */
    fun then(step: SwitchHandlerBase<T>): SwitchHandlerBase<T> {
        next = step
        return step
    }

    abstract fun handle(entity: T?)

    protected fun proceed(entity: T?) {
        next?.handle(entity)
    }
}
