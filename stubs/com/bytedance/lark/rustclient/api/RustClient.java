// Stand-in for one user's client-core client (com.bytedance.lark.rustclient.api), which no registry
// serves: sends typed requests to the in-process client core (SdkCore) on the io scheduler.
package com.bytedance.lark.rustclient.api;

import com.bytedance.lark.sdk.SdkCore;
import com.bytedance.lark.sdk.refactor.RefactorScope;
import com.ss.android.lark.passportc.entity.UserSession;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RustClient {
    private final RefactorScope scope;

    @Inject
    public RustClient(UserSession session) {
        this.scope = new RefactorScope(session.getUserId());
    }

    public <T> Call<T> newCall(RustRequest<T> request) {
        return new Call<>(scope, request);
    }

    /** One request, sent when subscribed to. */
    public static final class Call<T> {
        private final RefactorScope scope;
        private final RustRequest<T> request;

        Call(RefactorScope scope, RustRequest<T> request) {
            this.scope = scope;
            this.request = request;
        }

        /** Emits the one decoded response, or the core's error. */
        public Observable<RustResponse<RefactorScope, T>> enqueue() {
            return Observable.fromCallable(() -> {
                byte[] bytes = SdkCore.getInstance().send(request.command, request.request.build().encode());
                return new RustResponse<>(scope, request.responseAdapter.decode(bytes));
            }).subscribeOn(Schedulers.io());
        }
    }
}
