package com.bytedance.ee.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.bytedance.ee.bear.context.ContextInjection;
import com.bytedance.ee.bear.domain.DomainManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The docs start (Integrator.init, from the Application): config updates and the locale wrap. */
@RunWith(RobolectricTestRunner.class)
public class IntegratorTest {
    @Test
    public void configUpdatesReachTheDomainsAndContextsTakeTheAppLocale() {
        Application app = RuntimeEnvironment.getApplication();
        System.gc(); // the settings hold their listeners weakly: the config source must outlive a collection
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("ccm_dynamic_config", "{\"primary_domain\":\"docs.example\"}").commit();
        assertEquals("docs.example", DomainManager.getInstance().getPrimaryDomain());
        Context wrapped = ContextInjection.getInjector().injectBaseContext(app);
        assertNotNull(wrapped);
        assertEquals(Locale.getDefault().getLanguage(), wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
