package com.ss.android.lark.openplatform.openapi.api.plugin.scancode.impl;

import android.content.Context;

/**
 * Returning false makes dispatchResult report the barcode as unhandled.
 */
public interface ScanResultHandler {
    /**
     * 扫码结束，处理扫码结果
     * @param context 扫码所用的context
     * @param result 扫描结果
     * @param scanType 扫描的条码类型
     * @return 是否已经处理
     */
    boolean handleResult(Context context, String result, int scanType);
}
