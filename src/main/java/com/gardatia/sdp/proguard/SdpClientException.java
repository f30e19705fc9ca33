package com.gardatia.sdp.proguard;

/**
 * A login that failed in the client, with the login error code it reports.
 */
public class SdpClientException extends Exception {
    public enum ErrorCode {
        SDP_CLIENT_LOGIN_SETSTATE_FAIL(112),
        NET_UNREACHABLE_ERROR_CODE(114);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorCode reason;

    public SdpClientException(ErrorCode reason) {
        super(reason.name());
        this.reason = reason;
    }

    public ErrorCode getReason() {
        return reason;
    }
}
