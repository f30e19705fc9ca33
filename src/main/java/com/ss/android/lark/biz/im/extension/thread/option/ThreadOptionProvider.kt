/*
 * Declares the thread-option pages it serves and handles a triggered option event, returning a
 * Boolean result.
 */
package com.ss.android.lark.biz.im.extension.thread.option

interface ThreadOptionProvider {
    /**
     * 获取需要生效的page类型
     */
    fun getPages(): Collection<ThreadOptionContext.Page>

    /**
     * 事件触发处理
     */
    fun handle(optionState: ThreadOptionState, optionContext: ThreadOptionContext): Boolean
}
