/*
 * Display surface for a download's progress, byte count, status and message, file info and loading
 * state; it also takes the command listener.
 */
package com.norriren.component.webview.container.impl.download

interface DownloadUiCallback{
    fun setProgress(progress:Int)
    fun setDownloadedBytes(bytes:Long)
    fun setStatus(status:WebDownloadStatus,message:String)
    fun setCommandListener(listener: DownloadCommandListener)
    fun showFileInfo(fileName:String,mimeType: String,isShow:Boolean)
    fun setLoading(isLoading: Boolean)
}
