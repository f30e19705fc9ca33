/*
 * Supplies the cookie injector with a login token and a locale through CcmCookiesAdapter. Its
 * dependencies are fetched from Koin on first use and then kept in fields. getToken prefers the
 * token of a logged-in account and otherwise falls back to the token provider. If both give
 * nothing, it logs an error and returns an empty string.
 */
package com.bytedance.ee.bear.facade.common;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountHolder;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LocaleProvider;
import com.bytedance.ee.bear.contract.TokenProvider;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.cookie.CookieInjector;

import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class CookiesConfig extends CookieInjector {

    public CookiesConfig() {
        super(new CcmCookiesAdapter());
    }

    public static class CcmCookiesAdapter implements CookieInjector.CookiesAdapter {
        private AccountHolder accountService;
        private TokenProvider tokenSource;
        private LocaleProvider localeService;

        @Override
        public String getToken() {
            // Both services are fetched together, then reused on later calls.
            if (accountService == null || tokenSource == null) {
                accountService = KoinJavaComponent.get(AccountHolder.class);
                tokenSource = KoinJavaComponent.get(TokenProvider.class);
            }
            AccountService.Account account = accountService.getAccount();
            // An account that exists but is not logged in falls through to the provider.
            if (account != null && account.hasLogin()) {
                return account.token;
            }
            String token = tokenSource.getToken();
            // A null token and an empty token are treated alike, so either one falls through to
            // the error.
            if (!TextUtils.isEmpty(token)) {
                return token;
            }

            Logger.e("CCMCookiesAdapter", "getToken error");
            return "";
        }

        @Override
        public Locale getLocale() {
            if (localeService == null) {
                localeService = KoinJavaComponent.get(LocaleProvider.class);
            }
            return localeService.getLocale();
        }
    }
}
