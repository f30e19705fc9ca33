/*
 * Sorts integer status codes into groups, picks a localized message for a few of them, and maps
 * raw result statuses onto the app's own status set through CodeMapper.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.sdk.daemon.utils.LocaleHelper;
import com.gardatia.sandbox.sdk.daemon.utils.StatusMessages;

public class StatusCodes {
    static {
        Covode.recordClassIndex(191655);
    }

    /**
     * Matches exactly these six codes; every other value, including 0, is not an auth failure.
     */
    public static boolean isAuthFailure(int code) {
        return code == 20 || code == 40 || code == 41 || code == 3012 || code == 31 || code == 10008;
    }

    public static boolean isStatusCode2(int code) {
        return code == 2;
    }

    public static boolean isWarningCode(int code) {
        return code == 32 || code == 80 || code == 90;
    }

    public static boolean isDownloadCode(int code) {
        return code == 107 || code == 103 || code == 100 || code == 1002;
    }

    public static boolean isCloseCode(int code) {
        return code == 91 || code == 92;
    }

    public static boolean isCode1003(int code) {
        return code == 1003;
    }

    /**
     * Returns a message string from StatusMessages, indexed by LocaleHelper.detectLanguageCode,
     * for 91, 92, 1003, 103 and 1002. Every other code gives null.
     */
    public static String getAppNameByCode(int code) {
        String name = null;
        if (code == 91) {
            name = StatusMessages.deviceBoundMessages[LocaleHelper.detectLanguageCode()];
        } else if (code == 92 || code == 1003) {
            name = StatusMessages.userLimitMessages[LocaleHelper.detectLanguageCode()];
        } else if (code == 103) {
            name = StatusMessages.userDisabledMessages[LocaleHelper.detectLanguageCode()];
        } else if (code == 1002) {
            name = StatusMessages.deviceDisabledMessages[LocaleHelper.detectLanguageCode()];
        }
        return name;
    }

    public static final class CodeMapper {
        static {
            Covode.recordClassIndex(191656);
        }

        /**
         * Known statuses pass through unchanged, and a few aliases fold onto them: 1033 to 100,
         * 1012 to 103, 117 to 108 and 1027 to 1002. Anything else becomes 1. For example, 1033
         * maps to 100, which isDownloadCode accepts, while 42 maps to 1.
         */
        public static int mapCode(int res_status) {
            int appStatus;
            switch (res_status) {
                case 0:
                case 2:
                case 3:
                case 5:
                case 100:
                case 103:
                case 107:
                case 108:
                case 116:
                case 118:
                case 119:
                case 1001:
                case 1003:
                case 1050:
                case 1065:
                case 10005:
                    appStatus = res_status;
                    break;
                case 1033:
                    appStatus = 100;
                    break;
                case 1012:
                    appStatus = 103;
                    break;
                case 117:
                    appStatus = 108;
                    break;
                case 1002:
                case 1027:
                    appStatus = 1002;
                    break;
                default:
                    appStatus = 1;
                    break;
            }
            return appStatus;
        }
    }

    /** 91 closes the app for the user (1); 92 wipes its data too (2). */
    public static int getCloseType(int code) {
        // Plain subtraction that is only meaningful after isCloseCode: 80 would give -10.
        return code - 90;
    }
}
