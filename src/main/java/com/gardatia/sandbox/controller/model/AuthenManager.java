/*
 * Verifies this app with a remote server and keeps the pass or no-pass outcome in storage reached
 * through NativeCall. checkAuthentication drives one round: doAuthentication gathers package and
 * device identifiers in makePostParameter, DES-encrypts them with a key from NativeCall, posts
 * them with up to three tries through requestWithHttpClient, and decrypts the reply into a retcode
 * and a message. A server retcode sets the shared static sAuthen_Status and is saved with
 * setAuthenResult, while local failures fall back to the stored result. Most helpers report
 * failure through their return value (null, 0 or a negative code) instead of throwing.
 */
package com.gardatia.sandbox.controller.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenManager {
    static {
        Covode.recordClassIndex(191277);
    }

    private static final String TAG = AuthenManager.class.getSimpleName();
    private static final int AUTHEN_RESULT_PASS = 1;
    private static final int AUTHEN_RESULT_NO_PASS = 2;
    /**
     * Holds 0 while nothing is known, AUTHEN_RESULT_PASS or AUTHEN_RESULT_NO_PASS otherwise;
     * getAuthenResult also uses 0 for "nothing stored".
     */
    private static int sAuthen_Status = 0;
    private static boolean sHasSetPackageName = false;
    private static long sAuthen_LastTime = 0;
    private static long sAuthen_CurTime = 0;
    private static int sAuthen_Communication_Fail_Count = 0;

    private static long sAuthen_Interval_Time = 6 * 60 * 60 * 1000;
    private static String sAuthen_Notify_Check = "Please open network for authentication!";
    private static String sAuthen_Notify_Fail = "Authentication Fail, Please open network!";

    public interface CallBack {
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(191280);
            return true;
        }

        void oncall();
    }
    private static CallBack callback;

    public static void register(CallBack cb) {
        callback = cb;
    }

    public static void unregister() {
        callback = null;
    }

    public static void authentication() {
    }

    public static void checkAuthenticationStatus() {
    }

    /**
     * Not synchronized, so rounds should not run at the same time: each one rewrites the shared
     * static status and the stored result.
     */
    public static void checkAuthentication() {
        setAuthenTime(sAuthen_CurTime);
        sAuthen_LastTime = sAuthen_CurTime;

        String[] ret = doAuthentication();
        if (ret != null) {
            // The server's message is shown as it is, whether the round passed or failed.
            if (ret[1] != null) {
                ToastUtil.showToast(AppEnv.getContext(), ret[1]);
            }
            if (ret[0] != null) {
                boolean save = true;
                // A non-numeric retcode makes Integer.valueOf throw NumberFormatException out of
                // this method.
                if (Integer.valueOf(ret[0]) == 10) {
                    sAuthen_Status = AUTHEN_RESULT_NO_PASS;
                } else if (Integer.valueOf(ret[0]) > 0) {
                    sAuthen_Status = AUTHEN_RESULT_PASS;
                } else {
                    // request failed locally: keep the stored result
                    sAuthen_Status = getAuthenResult();
                    UUSandboxLog.log(TAG, "Exception error:" + Integer.valueOf(ret[0]));
                    save = false;
                }
                if (save) {
                    setAuthenResult(sAuthen_Status);
                }
            } else {
                // Reached when the reply had no retcode or a non-JSON exception left ret[0] unset;
                // the stored result is used unchanged.
                sAuthen_Status = getAuthenResult();
            }
        } else {
            sAuthen_Status = getAuthenResult();
            UUSandboxLog.log(TAG, "get sAuthen_Status:" + sAuthen_Status);
            if (sAuthen_Status != 0) {
                return;
            }
            // no stored result yet: warn from the 90th failure, fail at the 100th
            sAuthen_Communication_Fail_Count++;
            if (sAuthen_Communication_Fail_Count >= 90 && sAuthen_Communication_Fail_Count < 100) {
                ToastUtil.showToast(AppEnv.getContext(), sAuthen_Notify_Check);
            }
            if (sAuthen_Communication_Fail_Count < 100) {
                return;
            }
            ToastUtil.showToast(AppEnv.getContext(), sAuthen_Notify_Fail);
            sAuthen_Status = AUTHEN_RESULT_NO_PASS;
            setAuthenResult(sAuthen_Status);
            sAuthen_Communication_Fail_Count = 0;
        }
        UUSandboxLog.log(TAG, "sAuthen_Status:" + sAuthen_Status);
    }

    /**
     * Returns {retcode, message}, either of which may be null. Local failure codes are -5 for no
     * response, -6 for a reply that fails to decrypt and -7 for a reply that is not valid JSON,
     * plus the codes passed up from requestWithHttpClient.
     */
    private static String[] doAuthentication() {
        String ret[] = new String[2];
        try {
            final String pass = getEncryptKey();
            // The key is masked in the log; only whether it was null is recorded.
            UUSandboxLog.log(TAG, "authentication pass:" + (pass == null ? "null" : "***"));

            String post = makePostParameter(pass);
            UUSandboxLog.log(TAG, "authentication post:" + post);

            AuthenResult result = null;
            int queryAuthRetryCount = 3;
            // The pre-decrement makes three attempts (counter 2, 1, 0), with a 500 ms pause after
            // each one that has no response, the last included.
            while (--queryAuthRetryCount >= 0) {
                UUSandboxLog.log(TAG, "authentication queryAuthRetryCount:" + queryAuthRetryCount);
                result = requestWithHttpClient("http://authserver.example:9080/api/verfiy", post);
                if (result.getResponse() != null) {
                    break;
                } else {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException interrupt) {
                        NativeCall.logException(interrupt);
                    }
                }
            }
            if (result == null) {
                ret[0] = String.valueOf(-5);
            } else {
                // A nonzero error code from the last attempt wins over any other check, so a
                // timeout on the third try reports -3.
                if (result.getErrCode() != 0) {
                    ret[0] = String.valueOf(result.getErrCode());
                } else {
                    if (result.getResponse() == null) {
                        ret[0] = String.valueOf(-5);
                    } else {
                        // The reply is decrypted with the same key that encrypted the request.
                        String json = decryptParameter(result.getResponse(), pass);
                        if (json != null) {
                            UUSandboxLog.log(TAG, "authentication json:" + json);
                            JSONObject object = new JSONObject(json);
                            if (object.has("retcode")) {
                                ret[0] = object.getString("retcode");
                            }
                            if (object.has("message")) {
                                ret[1] = object.getString("message");
                            }
                        } else {
                            ret[0] = String.valueOf(-6);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            NativeCall.logException(e);
            ret[0] = String.valueOf(-7);
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return ret;
    }

    /**
     * Builds the request body "param=<value>", where the value is the URL-encoded Base64 of the
     * DES-encrypted query string of identifiers.
     */
    private static String makePostParameter(final String pass) {
        // HashMap iteration order is not defined, so the key order inside the encrypted string can
        // vary between runs.
        Map<String, Object> params = new HashMap<>();
        final PackageManager manager = AppEnv.getContext().getPackageManager();
        final String packageName = AppEnv.getContext().getPackageName();
        params.put("ch", getChannel(packageName, manager));
        params.put("app", packageName);
        params.put("appver", getVersionCode(packageName, manager));
        // Identifier lookups that fail put null here, which the loop below writes as the text
        // "null".
        params.put("imei", getDeviceId());
        params.put("sn", com_gardatia_sandbox_controller_model_AuthenManager_android_os_Build_SERIAL());
        params.put("aid", com_gardatia_sandbox_controller_model_AuthenManager_android_provider_Settings$Secure_getString(AppEnv.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        StringBuffer buff = new StringBuffer();
        Set<Map.Entry<String, Object>> set = params.entrySet();

        Iterator<Map.Entry<String, Object>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            buff.append(entry.getKey());
            buff.append("=");
            // Values are not URL-encoded before joining; the whole string is encoded once, after
            // encryption.
            buff.append(entry.getValue());
            buff.append("&");
        }
        // Drops the trailing '&', so {app=com.x, appver=5} becomes "app=com.x&appver=5"; the
        // length check skips this on an empty map.
        if (buff.length() > 0) {
            buff.deleteCharAt(buff.length() - 1);
        }
        UUSandboxLog.log(TAG, "authentication params:" + buff.toString());

        // If encryption fails, encryptParameter returns null and the body becomes the literal
        // "param=null".
        String param = "param=" + encryptParameter(buff.toString(), pass);
        UUSandboxLog.log(TAG, "authentication params:" + param);
        return param;
    }

    private static String encryptParameter(String data, final String pass) {
        try {
            // getBytes() uses the platform default charset, while the reply is decoded as UTF-8 in
            // decryptParameter.
            byte[] src = data.getBytes();
            byte[] key = pass.getBytes();

            // If the key is not exactly 8 bytes, desEncrypt returns null; encoding that null
            // throws, and the catch makes this method return null.
            byte[] ret = desEncrypt(src, key, Cipher.ENCRYPT_MODE);

            String txt = Base64.encodeToString(ret, Base64.NO_WRAP);

            return URLEncoder.encode(txt, "UTF-8");
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return null;
    }

    /**
     * Undoes encryptParameter in reverse order: URL-decode, Base64-decode, DES-decrypt, then read
     * as UTF-8.
     */
    private static String decryptParameter(String data, String pass) {
        try {
            data = URLDecoder.decode(data, "UTF-8");
            byte[] txt = data.getBytes();
            byte[] key = pass.getBytes();
            byte[] src = Base64.decode(txt, Base64.NO_WRAP);
            byte[] ret = desEncrypt(src, key, Cipher.DECRYPT_MODE);
            return new String(ret, "UTF-8");
        } catch (Throwable e) {
            NativeCall.logException(e);
        }
        return null;
    }

    /**
     * Returns the body with error code 0 on HTTP 200, otherwise a null body with -4 (other HTTP
     * status), -3 (timeout), -2 (unknown host) or -8 (other I/O error); runtime exceptions
     * propagate to the caller.
     */
    private static AuthenResult requestWithHttpClient(final String url, final String post) {
        HttpURLConnection connection = null;
        DataOutputStream output = null;
        ByteArrayOutputStream body = null;
        BufferedInputStream stream = null;
        int errCode = 0;
        try {
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            connection.setRequestMethod("POST");

            // 60 s for connecting and 60 s per read, so with three tries one round can block its
            // thread for several minutes.
            int timeout = 60 * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            UUSandboxLog.log(TAG, "authentication post prepare to send");
            UUSandboxLog.log(TAG, "authentication post data:" + post);

            output = new DataOutputStream(connection.getOutputStream());
            output.write(post.getBytes());
            output.flush();

            int httpCode = connection.getResponseCode();
            UUSandboxLog.log(TAG, "authentication post wait result:" + httpCode);
            if (httpCode == HttpURLConnection.HTTP_OK) {
                stream = new BufferedInputStream(connection.getInputStream());
                body = new ByteArrayOutputStream();

                // Copies the stream in 1024-byte chunks until read returns -1.
                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = stream.read(buff)) != -1) {
                    body.write(buff, 0, len);
                    body.flush();
                }

                UUSandboxLog.log(TAG, "authentication post result" + body.toString("utf-8"));
                // toString() here decodes with the default charset, not the UTF-8 used by the log
                // line above; the finally block still closes everything before this value is
                // returned.
                return new AuthenResult(body.toString(), 0);

            } else {
                errCode = -4;
            }

        } catch (SocketTimeoutException e) {
            NativeCall.logException(e);
            errCode = -3;
        } catch (UnknownHostException e) {
            NativeCall.logException(e);
            errCode = -2;
        } catch (IOException e) {
            NativeCall.logException(e);
            errCode = -8;
        } finally {
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(body);
            IOUtils.closeQuietly(output);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    NativeCall.logException(e);
                }
            }
        }
        return new AuthenResult(null, errCode);
    }

    /**
     * Outcome of one HTTP attempt: on success the response is set and the error code is 0; on
     * failure the response is null and the code is negative.
     */
    private static class AuthenResult {
        static {
            Covode.recordClassIndex(191279);
        }

        private String mResponse;
        private int mErrCode;

        AuthenResult(final String response, int errCode) {
            mResponse = response;
            mErrCode = errCode;
        }

        int getErrCode() {
            return mErrCode;
        }

        String getResponse() {
            return this.mResponse;
        }
    }

    /**
     * Used for both directions; mode picks Cipher.ENCRYPT_MODE or DECRYPT_MODE. Returns null for
     * null or empty data, for any key that is not exactly 8 bytes, and for any cipher error, so
     * callers must handle null.
     */
    private static byte[] desEncrypt(byte[] data, byte[] key, int mode) {
        if (data == null || key == null) {
            return null;
        }
        if (data.length <= 0 || key.length != 8) {
            return null;
        }
        try {
            // The bare "DES" transformation leaves the block mode and padding to the provider's
            // defaults.
            Cipher cipher = Cipher.getInstance("DES");
            DESKeySpec desSpec = new DESKeySpec(key);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desSpec);
            cipher.init(mode, secretKey);

            return cipher.doFinal(data);
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return null;
    }

    private static int getAuthenStatus() {
        return sAuthen_Status;
    }

    private static void setAuthenTime(long time) {
        NativeCall.c(14, String.valueOf(time));
    }

    private static long getAuthenTime() {
        String time = NativeCall.b(5);
        if (time == null) {
            return 0L;
        }
        return Long.valueOf(time);
    }

    private static String getChannel(final String packageName, final PackageManager manager) {
        try {
            ApplicationInfo ai = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf turns a missing meta-data key into the text "null"; an app with no
            // meta-data at all throws NullPointerException and returns null through the catch.
            return String.valueOf(ai.metaData.getString("com.gardatia.emm.android.channel"));
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return null;
    }

    private static int getVersionCode(final String packagename, final PackageManager manager) {
        try {
            PackageInfo packInfo = manager.getPackageInfo(packagename, 0);
            // Returns 0 when the package info cannot be read.
            return packInfo.versionCode;
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return 0;
    }

    private static String getDeviceId() {
        try {
            // Any exception, for example from a missing phone permission, yields null, which the
            // request then sends as "null".
            TelephonyManager tm = (TelephonyManager) AppEnv.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return com_gardatia_sandbox_controller_model_AuthenManager_android_telephony_TelephonyManager_getDeviceId(tm);
        } catch (Exception e) {
            NativeCall.logException(e);
        }
        return null;
    }

    private static String getEncryptKey() {
        return NativeCall.b(3);
    }

    /**
     * When hookResult.a() is true, its b() value is used as the device id and
     * TelephonyManager.getDeviceId is not called.
     */
    private static String com_gardatia_sandbox_controller_model_AuthenManager_android_telephony_TelephonyManager_getDeviceId(TelephonyManager telephonyManager) {
        c hookBuilder = new c();
        final d hookResult = hookBuilder.a(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, new Object[]{}, "java.lang.String", new b_2(false, "()Ljava/lang/String;", "-8837685144082515713"));
        if (hookResult.a()) {
            return (String) hookResult.b();
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Same pattern as the device id wrapper, applied to the Build.SERIAL field.
     */
    private static String com_gardatia_sandbox_controller_model_AuthenManager_android_os_Build_SERIAL() {
        c hookBuilder = new c();
        final d hookResult = hookBuilder.a(102002, "android/os/Build", "SERIAL", android.os.Build.class, new Object[]{}, "java.lang.String", new b_2(false, "Ljava/lang/String;", "-8837685144082515713"));
        if (hookResult.a()) {
            return (String) hookResult.b();
        }
        return Build.SERIAL;
    }

    /**
     * Same pattern again, forwarding both arguments to Settings.Secure.getString when the hook
     * result does not apply.
     */
    private static String com_gardatia_sandbox_controller_model_AuthenManager_android_provider_Settings$Secure_getString(ContentResolver contentResolver, String string) {
        c hookBuilder = new c();
        final d hookResult = hookBuilder.a(102004, "android/provider/Settings$Secure", "getString", android.provider.Settings.Secure.class, new Object[]{contentResolver, string}, "java.lang.String", new b_2(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;", "-8837685144082515713"));
        if (hookResult.a()) {
            return (String) hookResult.b();
        }
        return android.provider.Settings.Secure.getString(contentResolver, string);
    }

    /**
     * Null from NativeCall.b(4) means nothing is stored and maps to 0; a stored non-numeric value
     * throws NumberFormatException.
     */
    private static int getAuthenResult() {
        String ret = NativeCall.b(4);
        if (ret == null) {
            return 0;
        }
        return Integer.valueOf(ret);
    }
    /**
     * Writes the status as decimal text, for example AUTHEN_RESULT_NO_PASS as "2".
     */
    private static void setAuthenResult(int status) {
        NativeCall.c(13, String.valueOf(status));
    }
}
