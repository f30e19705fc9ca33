/*
 * Sends screenshot and screen-recording controls to the module as Bundles tagged with an action
 * code under "zzy-eas-act". Code 1 carries a list of Activity names under "array", and code 2
 * carries a global allow flag. Both methods report true only when a reply exists and its
 * "zzy-eas-ret" is 0.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;

/**
 * 外部控制台安全防泄漏操作功能接口定义
 */
public class ZModuleScreenShot extends ZModule {
    static {
        Covode.recordClassIndex(194342);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.ScreenShot;
    }

    /**
     * 设置这些Activity、白名单，将禁止截屏/录屏
     *
     * @param activities 多个Activity名称，必须填写完整包名称+类路径
     * @return
     */
    public boolean setDisableScreenShotsActivities(String[] activities) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 1);
        arg.putStringArray("array", activities);
        Bundle result = invoke(arg);
        if (result == null) {
            return false;
        }
        // A missing result entry defaults to -1, so it reads as failure just like a null reply.
        return result.getInt("zzy-eas-ret", -1) == 0;
    }

    /**
     * 允许/禁止截屏，表示全局允许
     *
     * @param enable true表示允许截屏或录屏，反之则是禁止截屏或录屏。
     * @return 设置成功与否的返回值
     */
    public boolean isAllowScreenShot(boolean enable) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 2);
        arg.putBoolean("UUScreenShotEnable", enable);
        Bundle result = invoke(arg);
        if (result == null) {
            return false;
        }
        return result.getInt("zzy-eas-ret", -1) == 0;
    }
}
