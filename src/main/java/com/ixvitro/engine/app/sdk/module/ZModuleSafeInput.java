/*
 * Attaches the secure keyboard to an EditText by sending the view object and a dynamic flag
 * through invokeWithObjects, then reads "zzy-eas-ret" from the reply. Errors map to the same codes
 * as the other modules: -100 for a null view, -200 for no reply, -300 for a missing result entry
 * and -400 when the call throws.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.widget.EditText;

import com.bytedance.covode.number.Covode;

public class ZModuleSafeInput extends ZModule {
    static {
        Covode.recordClassIndex(194341);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.SafeInput;
    }

    /**
     * 设置安全输入组件
     *
     * @param edittext
     * @param dynamic
     * @return
     */
    public int setSecureKeyboard(EditText edittext, boolean dynamic) {
        return invokeSecureInput(edittext, dynamic);
    }

    private int invokeSecureInput(Object in, boolean dynamic) {
        if (in == null) {
            return -100;
        }

        try {
            Bundle arg = invokeWithObjects(TModuleType.SafeInput.getValue(), in, dynamic);
            if (arg == null) {
                return -200;
            }
            return arg.getInt("zzy-eas-ret", -300);
        } catch (Throwable t) {
            t.printStackTrace();
            return -400;
        }

    }
}
