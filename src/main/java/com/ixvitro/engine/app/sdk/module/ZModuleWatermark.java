/*
 * Controls the watermark overlay by sending action-coded Bundles. Code 1 sets the default text,
 * optionally with size, color and rotation; 2 shows a watermark now; 3 toggles global hiding. The
 * two setText methods use invoke and return true only when "zzy-eas-ret" is 0. hide and both show
 * methods instead call invokeByType with this module's type value and return the raw result code.
 * They return -100 for missing input, -200 for no reply and -300 for a reply lacking the result
 * entry.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

public final class ZModuleWatermark extends ZModule {
    static {
        Covode.recordClassIndex(194344);
    }

    @Override
    public TModuleType getType() {
        return TModuleType.Watermark;
    }

    /**
     * 手动控制水印显示状态
     *
     * @param enable
     */
    public int hide(boolean enable) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 3);
        // enable is passed through unchanged as the "hideGlobal" flag.
        arg.putBoolean("hideGlobal", enable);
        Bundle result = invokeByType(getType().getValue(), arg);
        if (result == null) {
            return -200;
        }
        return result.getInt("zzy-eas-ret", -300);
    }

    /**
     * 设置默认水印的显示字符串
     *
     * @param text 文本内容
     */
    public boolean setText(String text) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 1);
        arg.putString("text", text);
        Bundle result = invoke(arg);
        if (result == null) {
            return false;
        }
        return result.getInt("zzy-eas-ret", -1) == 0;
    }

    /**
     * 设置水印文本内容、大小、颜色
     *
     * @param text       文本
     * @param textsize   文本大小
     * @param textcolor  文本颜色
     * @param textRotate 文本旋转角度
     * @return
     */
    public boolean setText(String text, int textsize, int textcolor, int textRotate) {
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 1);
        arg.putString("text", text);
        arg.putInt("textsize", textsize);
        arg.putInt("textcolor", textcolor);
        arg.putInt("textrotation", textRotate);
        Bundle result = invoke(arg);
        if (result == null) {
            return false;
        }
        return result.getInt("zzy-eas-ret", -1) == 0;
    }

    /**
     * 主动显示水印
     *
     * @param bundle 水印bundle参数
     * @return
     */
    public int show(Bundle bundle) {
        if (bundle == null) {
            return -100;
        }
        // The action code is written into the caller's own Bundle, so the passed object is changed
        // and any existing "zzy-eas-act" is replaced with 2.
        bundle.putInt("zzy-eas-act", 2);
        Bundle result = invokeByType(getType().getValue(), bundle);
        if (result == null) {
            return -200;
        }
        return result.getInt("zzy-eas-ret", -300);
    }

    /**
     * 主动显示水印
     *
     * @param text       文本
     * @param textsize   文本大小
     * @param textcolor  文本颜色
     * @param textRotate 文本旋转角度
     * @return
     */
    public int show(String text, int textsize, int textcolor, int textRotate) {
        // Empty or null text is refused locally with -100 before any call is made.
        if (TextUtils.isEmpty(text)) {
            return -100;
        }
        Bundle arg = new Bundle();
        arg.putInt("zzy-eas-act", 2);
        arg.putString("text", text);
        arg.putInt("textsize", textsize);
        arg.putInt("textcolor", textcolor);
        arg.putInt("textrotation", textRotate);
        Bundle result = invokeByType(getType().getValue(), arg);
        if (result == null) {
            return -200;
        }
        return result.getInt("zzy-eas-ret", -300);
    }
}
