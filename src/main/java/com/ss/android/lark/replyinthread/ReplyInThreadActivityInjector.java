package com.ss.android.lark.replyinthread;

public interface ReplyInThreadActivityInjector {
    void inject(ReplyInThreadActivity activity);
}
