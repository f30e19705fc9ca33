/*
 * Keeps one process-wide scanner state made of a stored context and a result handler. startScan
 * opens the scanning activity, and each scanned barcode goes to dispatchResult, which offers it to
 * the handler with the stored context. Callers set the context and handler before a dispatch and
 * clear them afterwards.
 */
package com.ss.android.lark.openplatform.openapi.api.plugin.scancode.impl;

import android.content.Context;
import android.os.Vibrator;

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger;

public class ScanCodeManager {
    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the instance is
     * created once and lazily.
     */
    private static final class SingletonHolder {
        static final ScanCodeManager INSTANCE = new ScanCodeManager();
    }

    public static ScanCodeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private ScanCodeManager () {}

    private Context context;
    private ScanResultHandler resultHandler;

    private void vibrate() {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 200 milliseconds.
                vibrator.vibrate(200);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
        AppBrandLogger.i("ScanCodeManager", "injectContext : " + context);
    }

    public void startScan(Context context, int[] barcodeFormatsArray, boolean needVibrate) {
        // Uses neither the stored context nor the handler; needVibrate is only passed on to the
        // activity.
        ScanCodeActivity.launch(context, barcodeFormatsArray, needVibrate);

    }

    public void setResultHandler(ScanResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * 扫码管理器，分发获得到的条形码
     *
     * @param barcode  扫描获取的条形码
     * @param scanType 扫描的条码类型
     * @return 是否有外部处理了条形码
     */
    public boolean dispatchResult(String barcode, int scanType) {
        // Vibrates in both branches and returns false when no handler is set or it declines the
        // barcode.
        if (resultHandler == null || !resultHandler.handleResult(context, barcode, scanType)) {
            vibrate();
            return false;
        } else {
            vibrate();
            return true;
        }
    }

    public void clearResultHandler() {
        this.resultHandler = null;
    }

    /**
     * Compares by reference; if either context is null the result is still true.
     */
    public boolean isSameContext(Context context) {
        if (this.context != null && context != null) {
            boolean isSameContext = this.context == context;
            AppBrandLogger.i("ScanCodeManager", "is same context : " + isSameContext
                    + " current context : " + this.context + " new context : " + context);
            return isSameContext;
        } else {
            AppBrandLogger.i("ScanCodeManager", "one of the context is null");
            return true;
        }
    }

    public void clearContext() {
        this.context = null;
    }

}
