package com.ss.android.lark.openplatform.common.service;

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext;
import com.ss.android.lark.openplatform.openapi.api.audio.AudioController;
import com.ss.android.lark.openplatform.openapi.api.audio.AudioControllerImpl;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/** The services of one mini app, made on first use and kept while its app context lives. */
public final class AppServiceProvider {
    private static final Map<IAppContext, AppServiceProvider> PROVIDERS = new WeakHashMap<>();

    private final WeakReference<IAppContext> appContext;
    private AudioController audioController;

    private AppServiceProvider(IAppContext appContext) {
        this.appContext = new WeakReference<>(appContext);
    }

    public static synchronized AppServiceProvider of(IAppContext appContext) {
        AppServiceProvider provider = PROVIDERS.get(appContext);
        if (provider == null) {
            provider = new AppServiceProvider(appContext);
            PROVIDERS.put(appContext, provider);
        }
        return provider;
    }

    public synchronized AudioController getAudioController() {
        if (audioController == null) {
            audioController = new AudioControllerImpl();
            audioController.initialize(appContext.get());
        }
        return audioController;
    }
}
