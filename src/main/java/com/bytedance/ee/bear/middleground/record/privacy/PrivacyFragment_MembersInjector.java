/*
 * Dagger MembersInjector that writes a NetService and a CardRouter into a PrivacySettingsFragment.
 * Each injection takes fresh values from the two providers it was built with.
 */
package com.bytedance.ee.bear.middleground.record.privacy;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.route.CardRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyFragment_MembersInjector implements MembersInjector<PrivacySettingsFragment> {
    private Provider<NetService> netServiceProvider;
    private Provider<CardRouter> routerProvider;

    static {
        Covode.recordClassIndex(25861);
    }

    public PrivacyFragment_MembersInjector(Provider<NetService> netServiceProvider, Provider<CardRouter> routerProvider) {
        this.netServiceProvider = netServiceProvider;
        this.routerProvider = routerProvider;
    }

    @Override
    public void injectMembers(PrivacySettingsFragment privacySettingsFragment) {
        injectFields(privacySettingsFragment);
    }

    /**
     * The static setters assign a single field without needing an injector instance. They rely on
     * same-package access to the fragment's protected fields.
     */
    public static void injectNetService(PrivacySettingsFragment privacySettingsFragment, NetService netService) {
        privacySettingsFragment.netService = netService;
    }

    public static void injectRouter(PrivacySettingsFragment privacySettingsFragment, CardRouter cardRouter) {
        privacySettingsFragment.router = cardRouter;
    }

    /**
     * get() is called on both providers for every injection, so whether fragments share instances
     * depends on each provider's scope. The network service is set before the router.
     */
    public void injectFields(PrivacySettingsFragment privacySettingsFragment) {
        injectNetService(privacySettingsFragment, this.netServiceProvider.get());
        injectRouter(privacySettingsFragment, this.routerProvider.get());
    }
}
