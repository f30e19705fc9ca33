package com.bytedance.ee.bear.net;

import io.reactivex.Flowable;

public interface NetPuller<R> {
    Flowable<R> pull(HttpRequest request);
}
