// Stand-in for the client core's request scope (com.bytedance.lark.sdk.refactor), which no registry
// serves: names the user whose client answered a request.
package com.bytedance.lark.sdk.refactor;

public final class RefactorScope {
    private final String userId;

    public RefactorScope(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
