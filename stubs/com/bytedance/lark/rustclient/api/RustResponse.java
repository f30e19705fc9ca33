// Stand-in for the client core's typed response (com.bytedance.lark.rustclient.api), which no
// registry serves: the decoded response and the scope that answered it.
package com.bytedance.lark.rustclient.api;

public final class RustResponse<S, T> {
    private final S scope;
    private final T data;

    public RustResponse(S scope, T data) {
        this.scope = scope;
        this.data = data;
    }

    public S getScope() {
        return scope;
    }

    public T getData() {
        return data;
    }
}
