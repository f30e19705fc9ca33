package com.bytedance.ee

import android.app.Application
import android.content.Context
import com.bytedance.ee.bear.DocConfigRefresher
import com.bytedance.ee.bear.contract.AccountHolder
import com.bytedance.ee.bear.contract.DocConfigService
import com.bytedance.ee.bear.doc.resupdate.ResUpdateService
import com.bytedance.ee.bear.watermark.interfaces.WatermarkService
import com.bytedance.ee.bear.contract.AccountService
import com.bytedance.ee.bear.contract.DocEventHost
import com.bytedance.ee.bear.contract.ImService
import com.bytedance.ee.bear.integrator.DocEventHostImpl
import com.bytedance.ee.bear.share.ShareMetaService
import com.bytedance.ee.bear.contract.LocaleProvider
import com.bytedance.ee.bear.integrator.ImServiceImpl
import com.bytedance.ee.bear.contract.applog.AppLogger
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.inner.DefaultStatisticService
import com.ss.android.lark.statistics.Statistics
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.TokenProvider
import com.bytedance.ee.bear.doc.vote.VoteOptionMembersActivity
import com.bytedance.ee.bear.docshost.ProfileLauncher
import com.bytedance.ee.bear.integrator.comment.impl.AtFinderProvider
import com.bytedance.ee.bear.middleground.comment.service.AtFinderService
import com.bytedance.ee.bear.document.setting.DocumentPermTyeActivity
import com.bytedance.ee.bear.middleground.permission.email.InviteEmailRouteActivity
import com.bytedance.ee.bear.middleground.permission.email.InviteEmailRouteInterceptor
import com.bytedance.ee.bear.middleground.permission.feature.PermissionFeatureSwitch
import com.bytedance.ee.bear.integrator.clipboard.impl.ClipboardServiceImpl
import com.bytedance.ee.bear.lark.clipboard.ClipboardModule
import com.bytedance.ee.bear.more.MorePermissionChecker
import com.bytedance.ee.bear.lark.dependency.AccountDependencyImpl
import com.bytedance.ee.bear.lark.dependency.IAccountDependency
import com.bytedance.ee.bear.profile.HalfProfileActivity
import com.bytedance.ee.util.base.clipboard.ClipboardService
import com.bytedance.ee.bear.middleground_permission_export.model.permission.LeaderPermissionModel
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.bear.unbundle.BenefitManager
import com.bytedance.ee.bear.unbundle.BenefitManagerAPI
import com.bytedance.ee.bear.integrator.usernet.NetServiceProxy
import com.bytedance.ee.bear.lynx.api.CCMLynxPageRouter
import com.bytedance.ee.bear.lynx.api.LynxDevToolScanner
import com.bytedance.ee.bear.lynx.api.LynxService
import com.bytedance.ee.bear.lynx.impl.LynxDevToolScannerStandIn
import com.bytedance.ee.bear.lynx.impl.LynxPageRouterStandIn
import com.bytedance.ee.bear.lynx.impl.LynxServiceStandIn
import com.bytedance.ee.bear.onboarding.export.OnboardingService
import com.bytedance.ee.bear.onboarding.export.OnboardingServiceImpl
import com.bytedance.ee.docsapi.DocsApiServer
import com.bytedance.ee.util.app.AppContextHolder
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.passportc.accessor.UserScopeAccessor
import com.ss.android.lark.passportc.api.AppPassport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageService
import com.bytedance.ee.bear.document.DocActivity
import com.bytedance.ee.bear.document.DocExpandActivity
import com.bytedance.ee.bear.drive.core.DriveActivity
import com.bytedance.ee.bear.drive.core.DriveExpandActivity
import com.bytedance.ee.bear.imageviewer.editimage.EditImageManager
import com.bytedance.ee.bear.wikiv2.WikiActivity
import com.bytedance.ee.bear.wikiv2.WikiExpandActivity
import com.bytedance.ee.bear.contract.route.parcelable.ParcelableRouter
import com.bytedance.ee.bear.wikiv2.selector.SelectorParcelableRouter
import com.bytedance.ee.bear.search.SearchPickerService
import com.bytedance.ee.bear.search.SearchPickerServiceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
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
        single<NetService> { NetServiceProxy(AppPassport, UserScopeAccessor()) }
        single<OnboardingService> { OnboardingServiceImpl() }
        single { ProfileLauncher() }
        single<AtFinderService> { AtFinderProvider() }
        single { DocConfigService() }
        single { DocConfigRefresher() }
        single { ResUpdateService() }
        single { WatermarkService() }
        single { DwarfLocator.locate(androidContext(), CardRouter::class.java) }
        single<LynxService> { LynxServiceStandIn() }
        single<LynxDevToolScanner> { LynxDevToolScannerStandIn() }
        single<CCMLynxPageRouter> { LynxPageRouterStandIn() }
        single<AppLogger> { AppLogger { event, params -> Statistics.sendEvent(event, params) } }
        single<BitableStatisticTracer> { DefaultStatisticService() }
        single<ImService> { ImServiceImpl() }
        single<DocEventHost> { DocEventHostImpl() }
        single { ShareMetaService() }
        single { com.bytedance.ee.bear.middleground_permission_export.model.service.LeaderPermissionModel() } bind LeaderPermissionModel::class
        single { PermissionFeatureSwitch() }
        single { ClipboardModule() }
        single<ClipboardService> { ClipboardServiceImpl() }
        single { MorePermissionChecker() }
        single<IAccountDependency> { AccountDependencyImpl() }
        single<BenefitManagerAPI> { BenefitManager().let { manager -> BenefitManagerAPI { manager } } }
        single<EditImageService> { EditImageManager() }
        single<ParcelableRouter> { SelectorParcelableRouter() }
        single<SearchPickerService> { SearchPickerServiceImpl() }
        single { com.bytedance.ee.bear.contract.ContractService() }
        single<com.bytedance.ee.bear.contract.route.parcelable.WikiService> { com.bytedance.ee.bear.wikiv2.WikiServiceImpl() }
        single<com.bytedance.ee.bear.contract.route.parcelable.FilterEventBus> { com.bytedance.ee.bear.wikiv2.home2.filter.FilterCallbackList() }
    }

    @JvmStatic
    fun init(application: Application) {
        AppContextHolder.init(application)
        pointAtDocsApi(application)
        // Each start of the application (one per process, one per test) gets a fresh graph.
        stopKoin()
        startKoin {
            androidContext(application)
            modules(services, com.bytedance.ee.bear.avatar.getModule())
        }
        registerRoutes(DwarfLocator.locate(application, CardRouter::class.java))
        initialized = true
    }

    /** The docs pages that routes open, and the interceptors that see docs links first. */
    private fun registerRoutes(router: CardRouter) {
        router.register("/doc/vote/activity", VoteOptionMembersActivity::class.java)
        router.register("/doc/ccm/perm_type/activity", DocumentPermTyeActivity::class.java)
        router.register(ProfileLauncher.PROFILE_PATH, HalfProfileActivity::class.java)
        router.register(InviteEmailRouteActivity.ROUTE_PATH, InviteEmailRouteActivity::class.java)
        router.addInterceptor(InviteEmailRouteInterceptor())
        router.register("/doc/activity", DocActivity::class.java)
        router.register("/doc/expand/activity", DocExpandActivity::class.java)
        router.register("/wiki/activity", WikiActivity::class.java)
        router.register("/wiki/expand/activity", WikiExpandActivity::class.java)
        router.register("/drive/activity", DriveActivity::class.java)
        router.register("/drive/expand/activity", DriveExpandActivity::class.java)
    }

    /** Unless the settings name a docs API host, the docs API stand-in on this machine serves. */
    private fun pointAtDocsApi(application: Application) {
        val settings = application.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        if (!settings.contains("docs_api_host")) {
            settings.edit().putString("docs_api_host", "\"${DocsApiServer.get().url()}\"").apply()
        }
    }
}
