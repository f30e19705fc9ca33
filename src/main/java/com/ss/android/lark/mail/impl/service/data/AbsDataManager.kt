package com.ss.android.lark.mail.impl.service.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.thread.ThreadUtils
import java.util.concurrent.Executors

/**
 * Keeps one piece of mail data that is read from the client core: read on the mail thread, kept in
 * a LiveData, the callbacks answered on the main thread.
 */
abstract class AbsDataManager<T : Any> {
    interface LoadCallback<T> {
        fun onStart()

        fun onSuccess(result: T)

        fun onError(error: ErrorResult)
    }

    protected val liveData = MutableLiveData<T>()

    @Volatile
    protected var data: T? = null

    /** Reads the data from the client core; throws the error that stopped it. */
    protected abstract fun fetch(): T

    fun getLiveData(): LiveData<T> {
        get()
        return liveData
    }

    /** The data kept, read at once when nothing is kept yet. */
    fun get(): T = data ?: synchronized(this) { data ?: fetch().also { publish(it) } }

    protected fun publish(value: T) {
        data = value
        liveData.postValue(value)
    }

    fun load(callback: LoadCallback<T>?) {
        callback?.onStart()
        MAIL_THREAD.execute {
            try {
                val value = fetch()
                publish(value)
                ThreadUtils.runOnUIThread { callback?.onSuccess(value) }
            } catch (e: ErrorResult) {
                ThreadUtils.runOnUIThread { callback?.onError(e) }
            }
        }
    }

    companion object {
        /** The thread that reads and writes mail data, one request after another. */
        @JvmField
        val MAIL_THREAD = Executors.newSingleThreadExecutor { Thread(it, "mail-data").apply { isDaemon = true } }
    }
}
