/*
 * Holds two mutable static strings, folderKey and folderLabel, shared process-wide; both stay null
 * until assigned.
 */
package com.ss.android.lark.openplatform.openapi.component.chooser;

import com.bytedance.covode.number.Covode;

/**
 * Desc: 图片选择器相关常量
 */
public class ChooserConstants {
    public static String folderKey;
    public static String folderLabel;

    static {
        Covode.recordClassIndex(136899);
    }
}
