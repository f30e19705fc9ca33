/*
 * Dagger factory that builds a PassportCookieAdapter from the PassportApi supplied by the injected
 * provider. Each get calls the provider and the module method again, and nothing is cached here.
 * provideInstance throws if the module method returns null.
 */
package com.bytedance.ee.bear.facade.common;

import com.ss.android.lark.passportc.api.PassportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds the PassportCookieAdapter through FacadeModule.INSTANCE.
 */
public final class PassportServiceFactory implements Factory {
    private Provider<PassportApi> provider;

    public PassportServiceFactory(Provider<PassportApi> provider) {
        this.provider = provider;
    }

    public PassportCookieAdapter createInstance() {
        return provideInstance(provider.get());
    }

    @Override
    public Object get() {
        return createInstance();
    }

    public static PassportCookieAdapter provideInstance(PassportApi passportApi) {
        return Preconditions.checkNotNullFromProvides(FacadeModule.INSTANCE.provideCookieAdapter(passportApi));
    }
}
