/*
 * Decides whether a thread option applies to the open page and context, then creates its state;
 * isEnabled reports false unless overridden.
 */
package com.ss.android.lark.biz.im.extension.thread.option

interface ThreadOptionFilter {
    fun isEnabled(): Boolean = false

    /**
     * 判断当前打开的Page能否被接受
     */
    fun isPageVisible(page: ThreadOptionContext.Page): Boolean

    /**
     * 判断当前Option可见性
     */
    fun isVisible(context: ThreadOptionContext): Boolean

    /**
     * 创建当次Option
     */
    fun createOption(context: ThreadOptionContext): ThreadOptionState
}
