package com.gardatia.sandbox.app.impl;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.remote.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

/**
 * 加解密相关
 */
public class EncryptImpl {

    static {
        Covode.recordClassIndex(190668);
    }

    /**
     * Asynchronous form. The listener gets success when "r" is 0 or more, and failure otherwise. A
     * missing "r" reads as -100 and so counts as failure. With a null listener the result is
     * ignored.
     */
    public static void encryptFile(String in, String out, UUSandboxSdk.Listener<Void> listener) {
        ControllerApi.encryptFile(in, out, new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle result) {
                if (listener == null) {
                    return;
                }

                int resultCode = result.getInt("r", -100);

                if (resultCode >= 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFail(new Exception("encrypt file fail, error code: " + resultCode));
                }
            }
        });
    }

    /**
     * Synchronous form that returns ControllerApi's result directly.
     */
    public static boolean encryptFile(String in, String out) {
        return ControllerApi.encryptFile(AppEnv.getContext(), in, out);
    }

    /**
     * Same result rule as the asynchronous encryptFile: a missing "r" becomes -100 and reports
     * failure.
     */
    public static void decryptFile(String in, String out, UUSandboxSdk.Listener<Void> listener) {
        ControllerApi.decryptFile(in, out, new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle result) {
                if (listener == null) {
                    return;
                }

                int resultCode = result.getInt("r", -100);

                if (resultCode >= 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFail(new Exception("decrypt file fail, error code: " + resultCode));
                }
            }
        });
    }

    public static boolean decryptFile(String in, String out) {
        return ControllerApi.decryptFile(AppEnv.getContext(), in, out);
    }

    public static byte[] nativeEncrypt(byte[] data, int mode, int size, boolean isMemory) {
        return ControllerApi.nativeEncrypt(data,mode,size,isMemory);
    }

    public static boolean setKeyFile(String keyFile) {
        return ControllerApi.setKeyFile(keyFile);
    }

    public static boolean setKeyType(byte[] keyType,int limitTime) {
        return ControllerApi.setKeyType(keyType,limitTime);
    }

    public static String getKeyFile() {
        return ControllerApi.getKeyFile();

    }
}
