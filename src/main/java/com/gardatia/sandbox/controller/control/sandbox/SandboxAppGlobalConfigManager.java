/*
 * Manages the global sandbox configuration: an AppGlobalConfigStrategy kept in memory and
 * persisted as a string in database row 1. setConfig() skips input identical to the stored string.
 * Otherwise it parses the JSON, runs side effects for each configured item (clipboard permissions
 * sent to active targets, SDP stop time refreshed) and stores the strategy's toString() form.
 * getConfig() and getVersion() rebuild the cache from the row when it is absent; getConfig() also
 * does so when the cached item is missing or invalid. rmAllGlobalConfig() clears both the row and
 * the cache.
 */
package com.gardatia.sandbox.controller.control.sandbox;

import android.content.Context;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionClipBoard;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppGlobalConfigDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppGlobalConfigEntity;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SdpManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.app.config.AppGlobalConfigBase;
import com.gardatia.sandbox.controller.control.app.config.AppGlobalConfigStrategy;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfigType;
import com.gardatia.sandbox.controller.control.app.config.sub.ClipboardConfig;
import com.gardatia.sandbox.controller.control.app.config.sub.SdpConfig;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.EnumMap;
import java.util.Map;

public class SandboxAppGlobalConfigManager {
    private final Context mContext;
    /**
     * Cached parsed config: null until first read or write, after rmAllGlobalConfig(), or when
     * createGlobalStrategy() returns null.
     */
    private AppGlobalConfigStrategy appGlobalCfgStrategy;

    static {
        Covode.recordClassIndex(191220);
    }

    public SandboxAppGlobalConfigManager(final Context context) {
        mContext = context;
    }

    /**
     * The saved form is the strategy's toString(), not the original input, so the stored string
     * may differ from what setConfig() received. Null when nothing has been parsed.
     */
    private String generateSaveConfig() {
        if (appGlobalCfgStrategy == null) {
            return null;
        }
        return appGlobalCfgStrategy.toString();
    }

    /**
     * Loads row 1, inserting an empty entity on first use. The reload inside the lock lets a
     * waiting caller pick up a row another caller on this instance just inserted.
     */
    private SandboxAppGlobalConfigEntity getEntity(SandboxAppGlobalConfigDao dao) {
        SandboxAppGlobalConfigEntity entity = dao.load(1L);
        if (entity == null) {
            synchronized (this) {
                if (entity == null) {
                    entity = dao.load(1L);
                    if (entity == null) {
                        entity = new SandboxAppGlobalConfigEntity();
                        dao.insert(entity);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Runs the side effects for one config item. For the clipboard item it takes the clipboard
     * permissions whose isActiveForbidden() is true; each map key both builds a SandboxPermission
     * holding only that clipboard entry and serves as the sendToActive target. For the SDP item it
     * refreshes the stop time. Other types do nothing, and errors are logged.
     */
    private void updateAppConfigPerm(GlobalConfigType type) {
        try {
            /////////////////////////////////////// 剪贴板 begin
            PermissionBase.IPredicate sandboxAppCfgPrediate = new PermissionBase.IPredicate<PermissionClipBoard>() {
                static {
                    Covode.recordClassIndex(191221);
                }

                @Override
                public boolean apply(PermissionClipBoard clippermission) {
                    return clippermission.isActiveForbidden();
                }
            };
            if (type._res.equals(PermissionType.Clipboard._res)) {
                Map<String, ?> clipboardPermMap = StrategyRepo.getPermissionMap(PermissionType.Clipboard, sandboxAppCfgPrediate);

                for (Map.Entry<String, ?> clippermission : clipboardPermMap.entrySet()) {
                    EnumMap permMap = new EnumMap<>(PermissionType.class);
                    permMap.put(PermissionType.Clipboard, clippermission.getValue());
                    SandboxPermission permission = new SandboxPermission(clippermission.getKey(), permMap);
                    ProtocolSender.sendToActive(clippermission.getKey(), permission);
                }
            }
            /////////////////////////////////////// 剪贴板 end

            if (type == (GlobalConfigType.Sdp)) {
                //sdp模式
                SdpManager.getInstance().updateSdpStopTime();
            }
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        }
    }

    /**
     * Creates the strategy on first use or parses the JSON into the existing one, then runs
     * updateAppConfigPerm for every item in the resulting map. Exceptions are logged here, so
     * setConfig() still stores whatever the strategy holds.
     */
    private void updateGlobalConfig(String config) {
        try {
            if (appGlobalCfgStrategy == null) {
                appGlobalCfgStrategy = AppGlobalConfigStrategy.createGlobalStrategy(config);
            } else {
                appGlobalCfgStrategy.parseJson(config);
            }
            Map<GlobalConfigType, AppGlobalConfigBase> configMap = appGlobalCfgStrategy.getItemMap();
            for (Map.Entry<GlobalConfigType, AppGlobalConfigBase> itemconfig : configMap.entrySet()) {
                updateAppConfigPerm(itemconfig.getKey());
            }
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        }
    }

    /**
     * Returns the raw stored string straight from the row, not the cache; null when no DAO exists
     * or on error.
     */
    public String getAllGlobalConfig() {
        try {
            SandboxAppGlobalConfigDao dao = ControllerContext.getCtrl().getAppGlobalConfigDao();
            if (dao == null)
                return null;
            return getEntity(dao).config;
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        }
        return null;
    }

    /**
     * Zero when getConfig() finds no clipboard item.
     */
    public int getClipboardSize() {
        ClipboardConfig config = (ClipboardConfig) getConfig(GlobalConfigType.Clipboard);
        if (config == null)
            return 0;
        return config.getLimitSize();
    }

    /**
     * A cached item that is present and valid is returned directly. Otherwise the whole strategy
     * is rebuilt from the row, replacing the cache, and the item is returned whether valid or not.
     * Example: if neither cache nor row has an Sdp item, every call reads the database again.
     */
    public AppGlobalConfigBase getConfig(GlobalConfigType type) {
        if (appGlobalCfgStrategy != null) {
            AppGlobalConfigBase config = appGlobalCfgStrategy.getConfig(type);
            if (config != null && config.isValid()) {
                return config;
            }
        }
        SandboxAppGlobalConfigDao dao = ControllerContext.getCtrl().getAppGlobalConfigDao();
        if (dao == null)
            return null;
        try {
            appGlobalCfgStrategy = AppGlobalConfigStrategy.createGlobalStrategy(getEntity(dao).config);
            if (appGlobalCfgStrategy != null) {
                return appGlobalCfgStrategy.getConfig(type);
            }
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        } finally {
            dao.releaseReference();
        }
        return null;
    }

    /**
     * The fallback also applies when no DAO exists, since getConfig() then returns null.
     */
    public int getSdpStopTime() {
        SdpConfig config = (SdpConfig) getConfig(GlobalConfigType.Sdp);
        if (config == null)
            return 99999999;
        return config.getTime();
    }

    /**
     * Uses the cached strategy if present, otherwise rebuilds it from the row as getConfig() does.
     * Returns 0 when no DAO exists, when creation returns null, or on error.
     */
    public int getVersion() {
        if (appGlobalCfgStrategy != null) {
            return appGlobalCfgStrategy.getVersion();
        }
        SandboxAppGlobalConfigDao dao = ControllerContext.getCtrl().getAppGlobalConfigDao();
        if (dao == null)
            return 0;
        try {
            appGlobalCfgStrategy = AppGlobalConfigStrategy.createGlobalStrategy(getEntity(dao).config);
            if (appGlobalCfgStrategy != null) {
                return appGlobalCfgStrategy.getVersion();
            }
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        } finally {
            dao.releaseReference();
        }
        return 0;
    }

    /**
     * Clears the stored string and drops the cache, so the next read rebuilds from the now-empty
     * row; errors are logged.
     */
    public void rmAllGlobalConfig() {
        try {
            SandboxAppGlobalConfigDao dao = ControllerContext.getCtrl().getAppGlobalConfigDao();
            SandboxAppGlobalConfigEntity entity = getEntity(dao);
            entity.config = null;
            dao.update(entity);
            appGlobalCfgStrategy = null;
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        }
    }

    /**
     * Input equal to the stored string returns true with no parsing or side effects. The row holds
     * toString() output, so input identical to the last call can still differ from it and be
     * applied again. False only when there is no DAO or an exception escapes.
     */
    public boolean setConfig(String config) {
        SandboxAppGlobalConfigDao dao = ControllerContext.getCtrl().getAppGlobalConfigDao();
        if (dao == null)
            return false;
        try {
            SandboxAppGlobalConfigEntity entity = getEntity(dao);
            if (!TextUtils.equals(entity.config, config)) {
                updateGlobalConfig(config);
                entity.config = generateSaveConfig();
                dao.update(entity);
            }
            return true;
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppGlobalConfigManager", t);
        } finally {
            dao.releaseReference();
        }
        return false;
    }
}
