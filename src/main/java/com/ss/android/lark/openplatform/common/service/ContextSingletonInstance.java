package com.ss.android.lark.openplatform.common.service;

import com.ss.android.lark.openplatform.openapi.api.audio.AudioController;

/** Data shared by every mini app of the process. */
public final class ContextSingletonInstance {
    private static final ContextSingletonInstance INSTANCE = new ContextSingletonInstance();

    public final AudioController.AudioHolder audioDataInstance = new AudioController.AudioHolder();

    private ContextSingletonInstance() {
    }

    public static ContextSingletonInstance getInstance() {
        return INSTANCE;
    }
}
