package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen;

public interface MessageFullScreenActivityInjector {
    void inject(MessageFullScreenActivity activity);
}
