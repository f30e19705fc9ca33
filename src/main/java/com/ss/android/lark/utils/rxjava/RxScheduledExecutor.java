package com.ss.android.lark.utils.rxjava;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/** Produces a value on an IO thread and hands it (null included) to a consumer on the main thread. */
public final class RxScheduledExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxScheduledExecutor() {
    }

    public interface Producer<T> {
        T produce();
    }

    public interface Consumer<T> {
        void consume(T value);
    }

    public static <T> void execInIO(Producer<T> producer, Consumer<T> consumer) {
        Completable.fromAction(() -> {
            T value = producer.produce();
            MAIN.post(() -> consumer.consume(value));
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
