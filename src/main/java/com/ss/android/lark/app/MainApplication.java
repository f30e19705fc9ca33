package com.ss.android.lark.app;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.Npth;
import com.bytedance.ee.DocSdk;
import com.bytedance.ee.bear.facade.common.FacadeModule;
import com.bytedance.ee.bear.integrator.Integrator;
import com.bytedance.ee.bear.integrator.usernet.UserNetModule;
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle;
import com.ss.android.lark.device.security.detection.DetectionModule;
import com.ss.android.lark.maintab.launcher.LauncherModule;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;
import com.ss.android.lark.simple.assembly.InitProcessTerminatorTask;
import com.ss.android.lark.ug.overseasignup.OverseaSignupController;
import com.ss.android.lark.utils.LarkContext;

/**
 * The program's Application: it hands the process start to each module's start hooks.
 */
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LarkContext.init(this);
        com.gardatia.sandbox.controller.component.ControllerStart.attachBaseContext(this);
        com.gardatia.UUSandboxVsa.attachBaseContext(this, null, true);
        com.gardatia.sdp.bridge.UUSdpClient.attachBaseContext(this);
        com.ss.android.lark.utils.ApiUtils.getApi(com.ss.android.lark.emm.api.IEMMService.class).onApplicationAttachBaseContext(this);
        com.ss.android.lark.utils.AppContextHolder.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLifecycle.init(this);
        com.gardatia.sandbox.controller.component.ControllerStart.onCreate(this);
        android.ss.com.vboost.provider.CapabilityProviderManager.registerContext(this);
        com.gardatia.UUSandboxVsa.onCreate(this, true);
        com.gardatia.sandboxsdk.publish.AppLockDelegate.registerAppLockLifecycleCallbacks(this);
        com.gardatia.sandbox.screen_audit.ScreenCaptureManager.init(this);
        com.gardatia.sandbox.netsvr.UUNetService.setImpl(new com.gardatia.sandbox.netsvr.ZNetGuardService());
        DwarfLocator.install(FacadeModule.INSTANCE, UserNetModule.INSTANCE, com.bytedance.ee.bear.bitable.homepage.chart.ChartModule.INSTANCE);
        DocSdk.init(this);
        Integrator.init(this);
        Npth.init(this);
        com.bytedance.lynx.webview.TTWebSdk.init(this);
        new InitProcessTerminatorTask().a(this);
        DwarfLocator.install(new LauncherModule());
        DetectionModule.init(this);
        new OverseaSignupController().registerGlobalRouter();
        DwarfLocator.install(com.ss.android.lark.conditional.access.dependency.ConditionalAccessModule.INSTANCE);
        com.ss.android.vc.VcSdkHolder.getInstance().initDependencies();
        DwarfLocator.install(com.ss.android.lark.applock.AppLockModule.INSTANCE);
        com.ss.android.lark.applock.lock.UnlockPageLauncher.init();
        com.ss.android.lark.applogbridge.AppLogStart.init(this);
        com.ss.android.lark.utils.ApiUtils.getApi(com.ss.android.lark.emm.api.IEMMService.class).onApplicationCreate(this);
        com.ss.android.lark.utils.ApiUtils.getApi(com.ss.android.lark.emm.api.IEMMService.class).onInit(this, com.ss.android.lark.alchemy.emm.EmmDependencyImpl.INSTANCE);
        com.ss.android.lark.chat.chatwindow.chat.model.preload.ResourcePreloader.preload(new com.ss.android.lark.chatfold.FoldAnimResourceLoader(this));
        com.norriren.component.safemode.v1.SafeModeManager.onAppStart(this);
        new com.ss.android.bytedcert.BytedCertImpl();
        if (com.ss.lark.android.passport.biz.feature.deviceid.DeviceIdCheck.needMigrate()) {
            com.ss.lark.android.passport.biz.feature.deviceid.DeviceIdCheck.incrementRetryCount();
            startActivity(new android.content.Intent(this, com.ss.lark.android.passport.biz.feature.deviceid.DeviceIDProcessActivity.class).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
