package com.ss.android.lark.aismartreply;

public interface AISmartReplyDetailActivityInjector {
    void inject(AISmartReplyDetailActivity activity);
}
