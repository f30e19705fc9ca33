/*
 * Manages the per-app custom configuration: an AppCustomConfigStrategy held in memory and
 * persisted as a JSON string in database row 1. getCustomConfig() builds the strategy once,
 * loading the row through getEntity(). If the row reports isEmpty() and the entrance mode is not
 * apop, getEntity() first migrates the older permit and config sources and writes the resulting
 * JSON back. setConfig() parses incoming JSON, stores the re-serialized result and restores the Wx
 * login account afterwards. saveCustomConfig() and rmAllCustomConfig() write the in-memory state
 * back, and each path that obtains a non-null DAO calls releaseReference() on it in finally.
 */
package com.gardatia.sandbox.controller.control.sandbox;

import android.app.security.framework.custom.CustomManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppCustomConfigDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppCustomConfigEntity;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.custom.AppCustomConfigStrategy;
import com.gardatia.sandbox.controller.control.export.CustomConfig;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;
import com.gardatia.sandbox.controller.model.EntranceManager;

public class SandboxAppCustomConfigManager {
    /**
     * Created lazily in getCustomConfig() and never reset here, so the stored row is loaded into
     * it at most once per manager.
     */
    private AppCustomConfigStrategy appCustomCfgStrategy = null;

    static {
        Covode.recordClassIndex(191219);
    }

    public SandboxAppCustomConfigManager(final Context context) {
    }

    /**
     * Loads row 1, inserting an empty entity when it does not exist yet. The second load inside
     * the lock lets a caller that waited see a row another caller on this instance just inserted,
     * instead of inserting again.
     */
    private SandboxAppCustomConfigEntity doGetEntity(SandboxAppCustomConfigDao dao) {
        SandboxAppCustomConfigEntity entity = dao.load(1L);
        if (entity == null) {
            synchronized (this) {
                if (entity == null) {
                    entity = dao.load(1L);
                    if (entity == null) {
                        entity = new SandboxAppCustomConfigEntity();
                        dao.insert(entity);
                    }
                }
            }
        }
        return entity;
    }

    /**
     * Returns the stored row, running the one-time migration when it reports isEmpty(): older api,
     * count, switch and udb settings are converted into the current strategy and its JSON is
     * written into the row. Returns null when no DAO exists; on an exception the entity loaded so
     * far is returned without the update.
     */
    private SandboxAppCustomConfigEntity getEntity() {
        SandboxAppCustomConfigDao dao = ControllerContext.getCtrl().getAppCustomConfigDao();
        if (dao == null)
            return null;
        SandboxAppCustomConfigEntity entity = null;
        try {
            entity = doGetEntity(dao);
            if (entity == null)
                return null;
            if (EntranceManager.isEntranceModeApop())
                return entity;//apop模式下 不再进行老版本策略更新；
            if (!entity.isEmpty())
                return entity;
            String logTag = "SandboxAppCustomConfigManager";
            UUSandboxLog.b(logTag, "load old custom config");
            //老版本策略文件更新
            AppCustomConfigStrategy.updateFromOldPermit();

            CustomConfig.convertFromOldApi();
            CustomConfig.convertFromOldCount();
            CustomConfig.convertFromOldSwitchV2();
            CustomConfig.convertFromOldUdb(false, true);

            entity.config = getCustomConfig().toJsonString();
            dao.update(entity);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            dao.releaseReference();
        }
        return entity;
    }

    public String getAllCustomConfig() {
        try {
            return getCustomConfig().toJsonString();
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppCustomConfigManager", t);
        }
        return null;
    }

    /**
     * Double-checked creation. Saved JSON is parsed only when the row holds a non-empty config.
     */
    public synchronized AppCustomConfigStrategy getCustomConfig() {
        if (appCustomCfgStrategy == null) {
            synchronized (SandboxAppCustomConfigManager.class) {
                if (appCustomCfgStrategy == null) {
                    // Assigned before getEntity() runs because the migration path calls back into
                    // this method (the lock is reentrant); it then returns this same instance
                    // instead of building another.
                    appCustomCfgStrategy = new AppCustomConfigStrategy();
                    SandboxAppCustomConfigEntity entity = getEntity();
                    if (entity != null && !TextUtils.isEmpty(entity.config)) {
                        AppCustomConfigStrategy.parseJson(entity.config);
                    }
                }
            }
        }
        return appCustomCfgStrategy;
    }

    /**
     * getCustomConfig() runs first so the strategy exists and any stored config is loaded before
     * CustomManager resets it; the reset state is then persisted.
     */
    public void rmAllCustomConfig() {
        try {
            if (getCustomConfig() != null) {
                CustomManager.resetCustoms();
                saveCustomConfig();
            }
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppCustomConfigManager", t);
        }
    }

    /**
     * Writes the current strategy's JSON into row 1; it returns silently when no DAO exists and
     * logs any failure.
     */
    public void saveCustomConfig() {
        SandboxAppCustomConfigDao dao = ControllerContext.getCtrl().getAppCustomConfigDao();
        if (dao == null)
            return;
        try {
            SandboxAppCustomConfigEntity entity = doGetEntity(dao);
            entity.config = getCustomConfig().toJsonString();
            dao.update(entity);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            dao.releaseReference();
        }
    }

    /**
     * Input equal to the stored string does no work and returns true. Otherwise the JSON must
     * parse, and the row stores CustomManager's re-serialized JSON rather than the input, so the
     * saved text can differ from the argument. Returns false when there is no DAO or strategy, on
     * a parse failure or on an exception.
     */
    public boolean setConfig(String config) {
        SandboxAppCustomConfigDao dao = ControllerContext.getCtrl().getAppCustomConfigDao();
        if (dao == null)
            return false;
        String accountTemp = null;
        try {
            if (getCustomConfig() == null)
                return false;
            SandboxAppCustomConfigEntity entity = doGetEntity(dao);
            if (entity == null)
                return false;
            // Captured before parsing and written back in finally, so applying a new config leaves
            // the Wx login account as it was.
            accountTemp = CustomConfig.getWxLoginAccount();
            if (!TextUtils.equals(entity.config, config)) {
                if (!AppCustomConfigStrategy.parseJson(config))
                    return false;
                entity.config = CustomManager.toJsonString();
                dao.update(entity);
                UUSandboxLog.b("SandboxAppCustomConfigManager", "entity config：" + entity.config);
                // Reloaded only to log what was actually persisted.
                SandboxAppCustomConfigEntity entity2 = doGetEntity(dao);
                if (entity2 != null) {
                    if (UUSandboxLog.ERROR) {
                        UUSandboxLog.b("SandboxAppCustomConfigManager", "entity end：" + entity2.config);
                    } else {
                        Log.e("SandboxAppCustomConfigManager", "entity end：" + entity2.config);
                    }
                }
                if (!CustomManager.getWX().isEnableAuditText()) {
                    //微信文本 不需要检查，如果当前没选中微信，直接置掉文本检查开关的上次状态
                    AppSdkModuleConfig.pushToGlobal("wx_last_audit_flag", "0");
                }
            }
            return true;
        } catch (Throwable t) {
            UUSandboxLog.a("SandboxAppCustomConfigManager", t);
        } finally {
            dao.releaseReference();
            CustomConfig.setWxLoginAccount(accountTemp);
        }
        return false;
    }


    /**
     * Creates the strategy on first use, loading the stored config, then delegates to it.
     */
    public void setCustomPermission(String type, Bundle args) {
        getCustomConfig().setCustomPermission(type, args);
    }
}
