/*
 * Holds one displayed thread option's ordering, size and label, and can be reset.
 */
package com.ss.android.lark.biz.im.extension.thread.option

interface ThreadOptionState {
    fun getOrder(): Int

    fun getSize(): Int

    /**
     * 获取当前显示的Option显示值
     */
    fun getLabel(): String

    fun reset()
}
