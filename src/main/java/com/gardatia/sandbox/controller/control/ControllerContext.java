/*
 * Acts as the process-wide hub that builds and hands out the sandbox controller's managers,
 * monitors and data access objects. One instance is created lazily through the nested holder, and
 * its field initializers run in declaration order, so the action manager exists before every
 * manager that takes it. Seven monitors are gathered into a fixed list that initServices starts on
 * one shared Handler and stopServices tears down. Storage paths come from the logged-in user's
 * directory, and the protocol manager, built on first use, backs every DAO getter.
 */
package com.gardatia.sandbox.controller.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.AppCertMD5Dao;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.AppDownloadsDao;
import com.gardatia.emm.uunetprotocol.dao.AppInfoDao;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppCustomConfigDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppGlobalConfigDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxConfigDao;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.app.AppDownloadManager;
import com.gardatia.sandbox.controller.control.app.CurrentAppBgFgManager;
import com.gardatia.sandbox.controller.control.app.SandboxAppInfoManager;
import com.gardatia.sandbox.controller.control.app.SecureBrowserMonitor;
import com.gardatia.sandbox.controller.control.app.StrategyManager;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.export.ServerDBConfig;
import com.gardatia.sandbox.controller.control.location.RangeZoneMonitor;
import com.gardatia.sandbox.controller.control.location.UULocation;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.protector.ProtectorMonitor;
import com.gardatia.sandbox.controller.control.sandbox.SandboxAppCustomConfigManager;
import com.gardatia.sandbox.controller.control.sandbox.SandboxAppGlobalConfigManager;
import com.gardatia.sandbox.controller.control.sandbox.SandboxConfigManager;
import com.gardatia.sandbox.controller.control.time.RangeTimeMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControllerContext {

    static {
        Covode.recordClassIndex(190914);
    }

    private static final String TAG = ControllerContext.class.getSimpleName();

    /**
     * Taken from AppEnv when the instance is built; every manager below is constructed with this
     * context or with the controller itself.
     */
    private final Context context = AppEnv.getContext();

    /**
     * Declared before all managers because field initializers run top to bottom and each manager
     * receives it in its constructor.
     */
    private final ActionManager actionManager = new ActionManager(context);
    private final LoginManager loginManager = new LoginManager(context, actionManager);

    /**
     * Cached base path for getVsaSdcardPath, filled on the first call and reused afterwards.
     */
    static private String sVsaSdcardPath = null;

    /**
     * Returns the app's external files directory named .vsa, with sub appended after a separator
     * when sub is non-empty. For sub "logs" the result is that base path plus "/logs" on Android,
     * and a null or "" sub gives the base path alone. The first call also forces the singleton to
     * be built.
     */
    public static String getVsaSdcardPath(String sub) {
        if (ControllerContext.sVsaSdcardPath == null) {
            sVsaSdcardPath = ControllerContext.getCtrl().getContext().getExternalFilesDir(".vsa").getAbsolutePath();
        }

        final StringBuilder sbf = new StringBuilder(ControllerContext.sVsaSdcardPath);
        if (!TextUtils.isEmpty(sub)) {
            sbf.append(File.separator);
            sbf.append(sub);
        }

        return sbf.toString();
    }

    /**
     * Holder idiom: the JVM runs this class's initializer once, on the first getCtrl call, so the
     * singleton is created lazily and without explicit locking.
     */
    private static class Holder {
        static {
            Covode.recordClassIndex(190916);
        }

        static final ControllerContext sController = new ControllerContext();
    }

    /**
     * Runs after every field initializer, so loginManager.init sees all managers and monitors
     * already created.
     */
    private ControllerContext() {
        loginManager.init();
    }

    public static ControllerContext getCtrl() {
        return Holder.sController;
    }

    public Context getContext() {
        return context;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }
    public SandboxConfigManager getSandboxCfgManager() { return sandboxCfgManager; }
    public SandboxAppInfoManager getSandBoxInfoManager() {
        // Returns a separate singleton rather than a field of this controller.
        return SandboxAppInfoManager.getInstance();
    }

    // 以下是所有需要初始化方法
    // 时间监控
    public final RangeTimeMonitor rangeTimeMonitor = new RangeTimeMonitor(context, actionManager);
    private final SandboxConfigManager sandboxCfgManager = new SandboxConfigManager(context, actionManager);
    // 策略管理
    public final StrategyManager stratManager = new StrategyManager(context, actionManager);
    // 地点监控
    public final RangeZoneMonitor rangeZoneMonitor = new RangeZoneMonitor(this, actionManager);
    // 后台监控
    public final BackgroundMonitor bgRunMonitor = new BackgroundMonitor(this, actionManager);
    // 安全浏览器
    public final SecureBrowserMonitor secureBrowserMonitor = new SecureBrowserMonitor(this, actionManager);
    /**
     * Monitors built with this receive the controller while fields declared below them, such as
     * appDownloadManager and the config managers, are still null, so their constructors must not
     * read those through the controller.
     */
    public final ProtectorMonitor protectorMonitor = new ProtectorMonitor(this, actionManager);

    // 下载管理
    private final AppDownloadManager appDownloadManager = new AppDownloadManager(this, actionManager);
    // 前台app管理
    public final CurrentAppBgFgManager currentAppBgFgManager = new CurrentAppBgFgManager(this, actionManager);
    // 强弱管控全局
    private final SandboxAppGlobalConfigManager sandboxAppGlobalCfgManager = new SandboxAppGlobalConfigManager(context);
    // 强弱管控config
    private final SandboxAppCustomConfigManager sandboxAppCustomCfgManager = new SandboxAppCustomConfigManager(context);
    /**
     * other manager 可添加在此，由 initServices()/stopServices() 统一创建和销毁
     */
    private final List<? extends ActionObserver> monitorObservers = Collections.unmodifiableList(new ArrayList<ActionObserver>(){
         {
             // This list must stay declared after the monitors it adds; placed earlier, its
             // initializer would run first and store nulls. The order here is the order of the
             // onCreate and onDestroy calls. The download manager and both config managers are not
             // in it, so initServices and stopServices leave them alone.
             add(rangeTimeMonitor);
             add(rangeZoneMonitor);
             add(bgRunMonitor);
             add(secureBrowserMonitor);
             add(protectorMonitor);
             add(stratManager);
             add(currentAppBgFgManager);
         }
    });



    //内置监控初始化
    public void initServices(Looper looper) {
        // One Handler on the caller's looper is shared by all observers, so work they post to it
        // runs on that looper's thread one message at a time.
        final Handler handler = new Handler(looper);
        for (ActionObserver observer : monitorObservers) {
            observer.onCreate(handler);
        }
    }

    //所有监控停止
    public void stopServices() {
        // Calls onDestroy in the same order as creation; the list is fixed, so repeated calls
        // reach the same instances.
        for (ActionObserver observer : monitorObservers) {
            observer.onDestroy();
        }
    }

    public boolean isSandboxEnabled() {
        return sandboxCfgManager.isEnabled();
    }

    public UULocation getLoc() {
        // Delegates through the zone monitor's location fetcher.
        return rangeZoneMonitor.getFetcher().getLoc();
    }

    public String getUserName() {
        return loginManager.getUserName();
    }

    public File getUserDir() {
        return loginManager.getUserPath();
    }

    // controller登陆用户主目录下的export导出目录路径
    public File getExportDir() {
        // Returns null when the login manager has no user directory; otherwise the path is the
        // user directory plus export.
        final File dir = getUserDir();
        if (dir == null) {
            return null;
        }

        final File exportDir = new File(dir, "export");
        // Makes the export dir writable by its owner; the directory itself is not created here.
        exportDir.setWritable(true, true);

        return exportDir;
    }

    // controller登陆用户主目录下的import导入目录路径
    public File getImportDir() {
        final File dir = getUserDir();
        if (dir == null) {
            return null;
        }

        // Path only; the directory is not created.
        return new File(dir, "import");
    }

    // controller登陆用户主目录下的import导入目录下的某个分目录路径
    public File getImportDir(final String subDir) {
        final File dir = getUserDir();
        if (dir == null) {
            return null;
        }

        File importDir = new File(dir, "import");
        // For subDir "apps" this yields the user directory plus import/apps; subDir must be
        // non-null, as the File constructor rejects a null child.
        return new File(importDir, subDir);
    }

    /**
     * Volatile so the double-checked locking below publishes a fully configured manager to other
     * threads.
     */
    private volatile ProtocolManager protocolMgr;
    // 全局 protocolMgr 提供数据
    public ProtocolManager getProtocolMgr() {
        if (protocolMgr == null) {
            synchronized (this) {
                if (protocolMgr == null) {
                    // The manager is configured on a local variable and assigned only at the end,
                    // so readers never see it without its root or protocol paths. The root path is
                    // the user directory at the time of the first call, and later calls reuse it.
                    final ProtocolManager mgr = new ProtocolManager(context);
                    mgr.setRootPath(getUserDir());
                    // Registers a path from ServerDBConfig for each ProtocolType.
                    for (ProtocolType type : ProtocolType.values()) {
                        mgr.setPath(type, ServerDBConfig.getPath(type));
                    }
                    protocolMgr = mgr;
                }
            }
        }
        return protocolMgr;
    }

    // 获取SandboxAppGlobalMgr (强弱管控 - 全局配置)
    public SandboxAppGlobalConfigManager getSandboxAppGlobalConfigManager() {
        return sandboxAppGlobalCfgManager;
    }

    // 获取SandboxAppCustomMgr (强弱管控 - 配置)
    public SandboxAppCustomConfigManager getSandboxAppCustomConfigManager() {
        return sandboxAppCustomCfgManager;
    }

    public SandboxConfigDao getConfigDao() {
        // Each DAO getter goes through getProtocolMgr, so the first DAO request builds the
        // protocol manager, and casts the App protocol's DAO master to AppDaoMaster.
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getSandboxConfigDao();
    }

    public AppPermissionDao getPermissionDao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getPermissionDao();
    }

    public SandboxAppGlobalConfigDao getAppGlobalConfigDao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getSandboxAppGlobalConfigDao();
    }

    public SandboxAppCustomConfigDao getAppCustomConfigDao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getSandboxAppCustomConfigDao();
    }

    public AppCertMD5Dao getAppCertMD5Dao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getAppCertMD5Dao();
    }

    public AppInfoDao getAppInfoDao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getAppInfoDao();
    }

    public AppDownloadsDao getAppDownloadsDao() {
        AppDaoMaster appDao = (AppDaoMaster) getProtocolMgr().getDao(ProtocolType.App);
        return appDao.getAppDownloadsDao();
    }

    public BackgroundMonitor getBgRunMonitor() {
        return bgRunMonitor;
    }

    public AppDownloadManager getAppDownloadManager() {
        return appDownloadManager;
    }

    public CurrentAppBgFgManager getCurrentAppBgFgManager() {
        return currentAppBgFgManager;
    }

    public RangeZoneMonitor getRangeZoneMonitor() {
        return rangeZoneMonitor;
    }

    public ProtectorMonitor getProtectMonitor(){return protectorMonitor;}

    public StrategyManager getStratManager() { return stratManager; }

    public PermissionBase getPermission(String pkg, PermissionType type) {
        // Looks up the package's SandboxPermission from the strategy manager, then picks the entry
        // for the given type.
        return getPermission(pkg).getPermission(type);
    }

    public SandboxPermission getPermission(String pkg) {
        return stratManager.getPermission(pkg);
    }
}
