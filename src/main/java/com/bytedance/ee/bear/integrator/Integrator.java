/*
 * Sets up the docs services when the application starts. init stores the application context and
 * registers the cookie config factory. It subscribes to the dynamic config source so that every
 * emitted config is pushed through the dependent services. It then initializes the watermark and
 * resource update services and installs a base-context wrapper that applies the app locale.
 * getAppContext falls back to AppContextHolder's context until init has stored one.
 */
package com.bytedance.ee.bear.integrator;

import android.app.Application;
import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.DocConfigRefresher;
import com.bytedance.ee.bear.context.BaseContextHook;
import com.bytedance.ee.bear.contract.DocConfigService;
import com.bytedance.ee.bear.contract.DocDynamicConfigSource;
import com.bytedance.ee.bear.contract.LocaleProvider;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.config.DocDynamicConfig;
import com.bytedance.ee.bear.cookie.CookieConfigRegistry;
import com.bytedance.ee.bear.doc.resupdate.ResUpdateService;
import com.bytedance.ee.bear.domain.DomainManager;
import com.bytedance.ee.bear.drive.core.config.dynamic.DriveDynamicConfigManager;
import com.bytedance.ee.bear.facade.common.CookiesConfig;
import com.bytedance.ee.bear.watermark.interfaces.WatermarkService;
import com.bytedance.ee.util.app.AppContextHolder;
import com.bytedance.ee.util.app.LocaleContextWrapper;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.utils.LarkContext;

import java.util.Locale;

import org.koin.java.KoinJavaComponent;

public class Integrator {
    private static Context appContext;

    static {
        Covode.recordClassIndex(20869);
    }

    public static Context getAppContext() {
        // Before init runs this returns AppContextHolder's value, which may itself be null.
        return appContext == null ? AppContextHolder.appContext : appContext;
    }

    /**
     * The config service must be updated first, because the primary and secondary domains passed
     * to DomainManager are read back from it right after. The network, drive, resource-update and
     * config-refresher steps then run after the domains change.
     */
    private static void initServices(DocDynamicConfig docDynamicConfig) {
        DocConfigService docDynamicConfigService = KoinJavaComponent.get(DocConfigService.class);
        docDynamicConfigService.updateConfig(docDynamicConfig);
        KoinJavaComponent.get(NetService.class).refreshConfig();
        DomainManager.getInstance().updateDomains(docDynamicConfigService.getPrimaryDomain(),
                docDynamicConfigService.getSecondaryDomain());
        DriveDynamicConfigManager.getInstance().refresh();
        KoinJavaComponent.get(ResUpdateService.class).checkUpdate();
        KoinJavaComponent.get(DocConfigRefresher.class).refresh();
    }

    /**
     * Each config emitted by the observed source runs the full initServices sequence again, so
     * every step there must tolerate repeated calls.
     */
    private static void refreshServices(DocDynamicConfig docDynamicConfig) {
        initServices(docDynamicConfig);
    }

    public static void init(Application application) {
        appContext = application;
        CookieConfigRegistry.setFactory(CookiesConfig::new);
        // The config source is located through LarkContext's application rather than the
        // application passed in.
        DwarfLocator.locate(LarkContext.getApplication(), DocDynamicConfigSource.class)
                .observe(docDynamicConfig -> refreshServices(docDynamicConfig));

        KoinJavaComponent.get(WatermarkService.class).init(application);
        KoinJavaComponent.get(ResUpdateService.class).init(application);

        // The cast is there because the hook hands the lambda a value that is not typed as
        // Context.
        BaseContextHook.setWrapper(context -> attachLocale((Context) context));
    }

    // Wraps the base context with the app locale when one is available.
    private static Context attachLocale(Context base) {
        LocaleProvider localeService = KoinJavaComponent.get(LocaleProvider.class);
        // Both a missing provider and a null locale leave the base context returned unwrapped.
        Locale locale = localeService != null ? localeService.getLocale() : null;
        return locale != null ? LocaleContextWrapper.wrap(base, locale) : base;
    }
}
