package com.ss.android.lark.main.widget.doc.data

/**
 * The answer of one list load, on the main thread.
 */
abstract class DocListCallback<T> {
    abstract fun onError()

    abstract fun onSuccess(jsonStream: T)
}
