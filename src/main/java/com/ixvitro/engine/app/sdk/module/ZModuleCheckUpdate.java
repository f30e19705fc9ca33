/*
 * Requests an update check by registering a callback and then sending an empty Bundle through the
 * inherited call. The callback passes the reply's "zzy-eas-update-code", or 0 when it is absent,
 * to the caller's ICheckUpdateCallback.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.ixvitro.engine.app.sdk.ZManager;
import com.ixvitro.engine.app.sdk.common.ZLog2;

public class ZModuleCheckUpdate extends ZModule
{
    static {
        Covode.recordClassIndex(194333);
    }

    public void checkUpdat(final ZManager.ICheckUpdateCallback callback) {
        addCallback(new IModuleCallback() {
            static {
                Covode.recordClassIndex(194334);
            }

            @Override
            public void onReceive(Bundle bundle) {
                int code = bundle.getInt("zzy-eas-update-code");
                // A null callback is allowed; the reply is then ignored.
                if (callback != null) {
                    ZLog2.logMessage("ck_upt", "callback ret ");
                    callback.onFinish(code);
                }
            }
        });
        Bundle bundle = new Bundle();
        call(bundle);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.UserCheckUpdate;
    }
}
