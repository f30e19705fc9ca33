/*
 * Exception whose constructors pass a message, a cause or both unchanged to BaseException.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public final class SdpException extends BaseException {
    static {
        Covode.recordClassIndex(192048);
    }
    private static final long serialVersionUID = 1L;

    public SdpException(String str) {
        super(str);
    }

    public SdpException(Throwable th) {
        super(th);
    }

    public SdpException(String str, Throwable th) {
        super(str, th);
    }
}
