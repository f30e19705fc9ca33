package com.ss.android.lark.security.compliance.infra.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Runs on the main thread of the app. */
val mainScheduler: Scheduler = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

/** Works on an I/O thread and answers on the main thread. */
fun <T> Single<T>.io2Main(): Single<T> = subscribeOn(Schedulers.io()).observeOn(mainScheduler)

/** Subscribes and keeps the subscription in disposables, so that clearing them drops it. */
fun <T> Single<T>.autoSubscribe(disposables: CompositeDisposable, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
    disposables.add(subscribe({ onSuccess(it) }, { onError(it) }))
}

/** The compliance modules' bridge to Rx for Java-style callers. */
object ComplianceRxAdapter {
    @JvmStatic
    fun <T> toSingle(source: Single<T>): Single<T> = source.io2Main()

    @JvmStatic
    fun <T> subscribe(single: Single<T>, disposables: CompositeDisposable, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        single.autoSubscribe(disposables, onSuccess, onError)
}
