package com.gardatia.sdp.proguard;

/**
 * A tunnel that could not be brought up, with the reason and its details (such as the native
 * handle).
 */
public class TunnelException extends Exception {
    public enum ErrorCode {
        TUNNEL_MISSING_CONFIG, VPN_NOT_AUTHORIZED, UNABLE_TO_START_VPN, TUN_CREATION_ERROR,
        ESTABLISH_ERROR_CODE, GO_ACTIVATION_ERROR_CODE
    }

    private final ErrorCode reason;
    private final Object[] format;

    public TunnelException(ErrorCode reason, Object... format) {
        super(reason.name());
        this.reason = reason;
        this.format = format;
    }

    public ErrorCode getReason() {
        return reason;
    }

    public Object[] getFormat() {
        return format;
    }
}
