package com.ss.android.lark.replyinthread;

public interface ReplyInThreadContainerFragmentInjector {
    void inject(ReplyInThreadContainerFragment fragment);
}
