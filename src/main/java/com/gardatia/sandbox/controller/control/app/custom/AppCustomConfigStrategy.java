package com.gardatia.sandbox.controller.control.app.custom;

import android.app.security.framework.custom.CustomManager;
import android.app.security.framework.custom.module.CustomBase;
import android.app.security.framework.custom.module.CustomQQ;
import android.app.security.framework.custom.module.CustomWX;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.sandbox.controller.control.ControllerContext;

/**
 * The IM apps' custom controls (the engine's customs, CustomManager): kept as JSON by
 * SandboxAppCustomConfigManager, filled from an IM permission by convert, and handed to the app
 * at its start under "a2ucustom".
 */
public class AppCustomConfigStrategy {

    /** False when the JSON cannot be read. */
    public static boolean parseJson(String json) {
        return CustomManager.readFromJson(json);
    }

    public String toJsonString() {
        return CustomManager.toJsonString();
    }

    private static boolean forbidden(PermissionControl control) {
        return control == PermissionControl.Forbidden;
    }

    /** An IM permission's forbidden actions become the key package's custom controls. */
    public static void convert(String pkgName, PermissionIM perm) {
        if (perm == null) {
            return;
        }
        CustomWX wx = CustomManager.getWX();
        if (TextUtils.equals(pkgName, wx.getKeyPackage())) {
            wx.setSendText(forbidden(perm.ctlSendMsg));
            wx.setMoneyRedSend(forbidden(perm.ctlSendHongbao));
            wx.setMoneyRedRecv(forbidden(perm.ctlRecvHongbao));
            wx.setMoneyTransferSend(forbidden(perm.ctlRemittance));
            wx.setMoneyTransferRecv(forbidden(perm.ctlRecvRemittance));
            wx.setMomentsCreate(forbidden(perm.ctlMoments));
            wx.setMomentsSend(forbidden(perm.ctlExSendMoments));
            wx.setMomentsReply(forbidden(perm.ctlExMomentComment));
            wx.setOptRadioCall(forbidden(perm.ctlVoiceCall));
            wx.setOptVideoCall(forbidden(perm.ctlVideoCall));
            wx.setFriendAddTo(forbidden(perm.ctlAddContacts));
            wx.setFriendAddFrom(forbidden(perm.ctlBeAddedContact));
            wx.setFriendInfoEdit(forbidden(perm.ctlEditContactInfo));
            wx.setOptGroupCreate(forbidden(perm.ctlGroupInfo));
        }
        CustomQQ qq = CustomManager.getQQ();
        if (TextUtils.equals(pkgName, qq.getKeyPackage())) {
            qq.setMomentsTribe(forbidden(perm.ctlMoments));
        }
    }

    /** Fills the customs from the IM permissions the apps already hold. */
    public static void updateFromOldPermit() {
        for (CustomBase custom : CustomManager.getCustoms()) {
            String pkg = custom.getKeyPackage();
            convert(pkg, (PermissionIM) ControllerContext.getCtrl().getPermission(pkg, PermissionType.IM));
        }
    }

    /** The custom of the starting app, if it has one, goes into its start reply. */
    public void setCustomPermission(String pkgName, Bundle args) {
        if (args == null) {
            return;
        }
        for (CustomBase custom : CustomManager.getCustoms()) {
            if (TextUtils.equals(pkgName, custom.getKeyPackage())) {
                args.putString("a2ucustom", custom.toJson().toString());
            }
        }
    }
}
