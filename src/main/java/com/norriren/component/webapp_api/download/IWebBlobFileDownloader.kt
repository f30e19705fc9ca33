package com.norriren.component.webapp_api.download

/** Downloads of files that a web page builds itself (blob URLs). */
interface IWebBlobFileDownloader {
    /** The download page of a blob download was closed. */
    fun onDownloadPageFinish()
}
