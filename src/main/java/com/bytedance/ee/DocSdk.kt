package com.bytedance.ee

import android.app.Application
import com.bytedance.ee.bear.contract.AccountHolder
import com.bytedance.ee.bear.contract.AccountService
import com.bytedance.ee.bear.contract.LocaleProvider
import com.bytedance.ee.bear.contract.TokenProvider
import com.bytedance.ee.util.app.AppContextHolder
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.passportc.api.UserSessions
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import java.util.Locale

/**
 * The docs module's start: it holds the application for the docs code and registers the docs
 * services with Koin, where the docs code looks them up. Docs screens (BaseActivity) close at once
 * until this has run.
 */
object DocSdk {
    @JvmField
    @Volatile
    var initialized = false

    private val services = module {
        single<LocaleProvider> {
            LocaleProvider { LanguageManager.getInstance().getLocaleProvider().getLocale() ?: Locale.getDefault() }
        }
        single<TokenProvider> { TokenProvider { UserSessions.getDefaultSession().session ?: "" } }
        single<AccountHolder> {
            AccountHolder {
                val session = UserSessions.getDefaultSession()
                if (session == UserSessions.absent()) null else AccountService.Account(session.userId, session.session)
            }
        }
    }

    @JvmStatic
    fun init(application: Application) {
        AppContextHolder.init(application)
        // Each start of the application (one per process, one per test) gets a fresh graph.
        GlobalContext.stopKoin()
        startKoin {
            androidContext(application)
            modules(services)
        }
        initialized = true
    }
}
