/*
 * Integer result codes compared against the server's "code" field; the converter treats only
 * SUCESS (0) as success.
 */
package com.welnetra.net.sdk;

/**
 * @Description 智控错误码
 */
public class MBSResultCode {
    public static int SUCESS = 0;
    public static int SESSIONTIMEOUT = 2;
    public static int CLEARDATA = 1001;
    public static int USERFORBID = 1012;
    public static int APPNOEXIT = 2000;
    public static int DEVICE_FORBID = 1002;
    public static int DEVICE_OVERRUN = 1003;
    public static int DEVICE_BINDED = 1004;
}
