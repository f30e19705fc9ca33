package com.norriren.framework.callback.Entity;

import android.text.TextUtils;

/**
 * The error handed to {@link com.norriren.framework.callback.IGetDataCallback#onError}. It is an
 * Exception, so callers can also carry it in a Result or log it as a Throwable. The display
 * message is meant for the user, the debug message for logs.
 */
public class ErrorResult extends Exception {

    private final int errorCode;
    private final String displayMsg;
    private final String debugMsg;

    public ErrorResult(int errorCode, String displayMsg, String debugMsg) {
        super(debugMsg != null ? debugMsg : displayMsg);
        this.errorCode = errorCode;
        this.displayMsg = displayMsg;
        this.debugMsg = debugMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    /**
     * Returns the display message, or defaultMsg when there is none.
     */
    public String getDisplayMsg(String defaultMsg) {
        return TextUtils.isEmpty(displayMsg) ? defaultMsg : displayMsg;
    }

    public String getDebugMsg() {
        return debugMsg;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", displayMsg=" + displayMsg + ", debugMsg=" + debugMsg + "}";
    }

    public static class Builder {
        private int errorCode;
        private String errorMessage;
        private String debugMessage;

        public static Builder create() {
            return new Builder();
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder debugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public ErrorResult build() {
            return new ErrorResult(errorCode, errorMessage, debugMessage);
        }
    }
}
