package com.bytedance.ee.bear.net;

/** Failures of the OkHttp exchange itself. */
public final class CloudReqFun {
    private CloudReqFun() {
    }

    /** Wraps what went wrong: an HttpException, an IOException or a refused sign-in check. */
    public static class OkHttpReqException extends Exception {
        public final Exception exceptionObj;

        public OkHttpReqException(Exception exceptionObj) {
            super(exceptionObj);
            this.exceptionObj = exceptionObj;
        }
    }
}
