/*
 * Lets callers run work on the UI thread and toggle visibility.
 */
package com.norriren.component.webview.container.impl.download

interface DownloadPageView{
    /**
     * 在ui线程执行任务
     */
    fun postTask(task:Runnable)

    /**
     * 设置UI是否可见
     */
    fun setVisible(visible:Boolean)

}
