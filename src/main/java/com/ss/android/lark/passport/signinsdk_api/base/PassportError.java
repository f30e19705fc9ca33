package com.ss.android.lark.passport.signinsdk_api.base;

/** An error of a passport flow: the code shown to the user and the message for them and for the log. */
public class PassportError {
    private final int customBizCode;
    private final String displayMsg;
    private final String debugMsg;

    private PassportError(int customBizCode, String displayMsg, String debugMsg) {
        this.customBizCode = customBizCode;
        this.displayMsg = displayMsg;
        this.debugMsg = debugMsg;
    }

    /** An error of the flow; the message is for the log, none is shown. */
    public static PassportError create(int code, String debugMsg) {
        return new PassportError(code, null, debugMsg);
    }

    /** An error of the sign-in SDK itself. */
    public static PassportError newPassportSDKError(int code, String debugMsg) {
        return new PassportError(code, null, debugMsg);
    }

    public static PassportError create(int code, String displayMsg, String debugMsg) {
        return new PassportError(code, displayMsg, debugMsg);
    }

    public int getCustomBizCode() {
        return customBizCode;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getDebugMsg() {
        return debugMsg;
    }

    @Override
    public String toString() {
        return "PassportError{" + customBizCode + ", " + debugMsg + "}";
    }
}
