/*
 * Checks whether fingerprint login can be offered, and runs a fingerprint scan whose results go to
 * a caller-supplied listener. callFingerPrint checks three things in order: that a sensor exists,
 * that the lock screen is secured and that at least one fingerprint is enrolled. It reports the
 * first check that fails and returns; if all pass, it starts the scan and forwards each system
 * callback unchanged. The scan's CancellationSignal sits in one static field shared by
 * callFingerPrint and cancel, so cancel only reaches the most recently started scan. canUseFP runs
 * the same checks and returns a boolean; isSupportFingerprint checks only the API level and
 * whether the class can be loaded.
 */
package com.gardatia.sandbox.app.applock.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.bytedance.covode.number.Covode;

public final class FingerprintUtil {

    /**
     * Signal of the latest scan. Each callFingerPrint call replaces it and cancel sets it back to
     * null.
     */
    private static android.os.CancellationSignal cancellationSignal;

    static {
        Covode.recordClassIndex(191482);
    }

    public static void callFingerPrint(Context context, final OnCallBackListenr listener) {
        FingerprintManager fingerprintManager =  (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // Unlike canUseFP, this method does no API-level check of its own, and a missing service
        // is treated the same as missing hardware.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            listener.onNotSupport();
            return;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A secure keyguard (PIN, pattern or password) is required before any fingerprint
            // check; otherwise the listener gets onNotSecured and no scan starts.
            if (!keyguardManager.isKeyguardSecure()) {
                listener.onNotSecured();
                return;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                listener.onNotEnrollFingerprints();
                return;
            }
        }

        // Called on the caller's thread before authenticate, so the listener can update its UI
        // before any system callback arrives.
        listener.onAuthenticationStart();
        cancellationSignal = new CancellationSignal();
        // A null CryptoObject means the scan is not bound to a key. Flags must be 0.
        fingerprintManager.authenticate(null, cancellationSignal, 0 /* flags */, new FingerprintManager.AuthenticationCallback() {

            static {
                Covode.recordClassIndex(191483);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError( errMsgId,  errString);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int i, CharSequence helpString) {
                listener.onAuthenticationHelp(i, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
               listener.onAuthenticationSucceeded(result);
            }
        }, null);
    }


    /**
     * Returns true only when the API level is at least M, the class loads, a sensor exists, the
     * keyguard is secure and a fingerprint is enrolled. Any Throwable, such as a null service,
     * gives false.
     */
    public static boolean canUseFP(Context context) {
        try{
            boolean isecret = false;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return false;
            }

            Class<?> fpManagerClass;
            try {
                fpManagerClass = Class.forName("android.hardware.fingerprint.FingerprintManager");
            } catch (Throwable e) {
                e.printStackTrace();
                fpManagerClass = null;
            }

            // True exactly when the class lookup above succeeded.
            isecret = fpManagerClass != null;

            if (!isecret) {
                return isecret;
            }

            FingerprintManager fingerprintManager =  (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (!fingerprintManager.isHardwareDetected()) {
                return false;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                return false;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
           e.printStackTrace();
        }

       return false;
    }

    /**
     * Cancels the running scan and forgets its signal, so a second call does nothing.
     */
    public static void cancel() {
        if (null != cancellationSignal) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Checks only the API level and whether the class is present, not the hardware, so a true
     * result does not mean a sensor exists.
     */
    public static boolean isSupportFingerprint() {
        boolean isSupport = false;
        try{

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return false;
            }

            Class<?> fpManagerClass;
            try {
                fpManagerClass = Class.forName("android.hardware.fingerprint.FingerprintManager");
            } catch (Throwable e) {
                e.printStackTrace();
                fpManagerClass = null;
            }

            isSupport = fpManagerClass != null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSupport;
    }

    /**
     * On each callFingerPrint call the listener gets one of the three not-available callbacks, or
     * onAuthenticationStart followed by the scan's system-driven callbacks.
     */
    public interface OnCallBackListenr {
        /**
         * Interfaces cannot hold static blocks, so this field initializer runs begin$ when the
         * interface is initialized.
         */
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191484);
            return true;
        }

        void onNotSupport();
        void onNotSecured();
        void onNotEnrollFingerprints();
        void onAuthenticationError(int errMsgId, CharSequence errString);
        void onAuthenticationHelp(int i, CharSequence helpString);
        void onAuthenticationFailed();
        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);
        void onAuthenticationStart();
    }

}
