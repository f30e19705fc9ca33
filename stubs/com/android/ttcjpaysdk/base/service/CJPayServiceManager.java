// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: its module
// registry. Only the H5 module is installed; no paying module (counter, OCR, fingerprint, Alipay,
// ...) is, so those lookups answer none.
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.h5.CJPayH5Service;

public final class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    private final ICJPayH5Service h5Service = new CJPayH5Service();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public ICJPayService getIService(Class<? extends ICJPayService> cls) {
        return cls == ICJPayH5Service.class ? h5Service : null;
    }
}
