// Stand-in for the payment SDK's native cipher (com.bdcaijing.tfccsmsdk), which no registry serves:
// no cipher and no key are here, so each call fails with VXERR_NO_KEY and gives no text.
package com.bdcaijing.tfccsmsdk;

public class Tfcc {
    public enum VXErrorCode {
        VXERR_OK(0),
        VXERR_NO_KEY(-1);

        private final int code;

        VXErrorCode(int code) {
            this.code = code;
        }

        public int toInt() {
            return code;
        }
    }

    /** Encrypts text with key; errno[0] takes the outcome. */
    public String a(String key, String text, int[] errno) {
        errno[0] = VXErrorCode.VXERR_NO_KEY.toInt();
        return null;
    }

    /** Decrypts text with key; errno[0] takes the outcome. */
    public String b(String key, String text, int[] errno) {
        errno[0] = VXErrorCode.VXERR_NO_KEY.toInt();
        return null;
    }
}
