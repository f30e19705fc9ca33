/*
 * Points the controller's ProtocolManager at a new data directory: the given directory becomes its
 * root path, and then each ProtocolType value gets its path from ServerDBConfig.getPath.
 */
package com.gardatia.sandbox.controller.app.data;

import android.content.Context;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.ServerDBConfig;

import java.io.File;

/**
 * 用户切换工具
 *
 */
public class UserSwitch {
    static {
        Covode.recordClassIndex(190832);
    }

    public static void switchDataDir(Context context, File data_dir) {
        UUSandboxLog.log("UserSwitch","use_data:"+data_dir);
        ProtocolManager pm = ControllerContext.getCtrl().getProtocolMgr();
        pm.setRootPath(data_dir);
        // The loop walks all ProtocolType values, so a type added to the enum is covered here
        // without other changes.
        for (ProtocolType t : ProtocolType.values()) {
            pm.setPath(t, ServerDBConfig.getPath(t));
        }
    }
}
