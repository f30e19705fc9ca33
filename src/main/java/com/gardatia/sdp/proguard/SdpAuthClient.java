/*
 * Builds, encrypts and sends the client's authentication requests (login, logout, heartbeat,
 * password change, SMS codes, kick-out, plugin and IAM messages) over a KcpChannel, then decrypts
 * the replies and dispatches them to stored callbacks. Each request is serialized to JSON, framed
 * and sealed by buildMessage with the shared keyPair, then handed to sendAsync, which runs
 * channel.send on the UUSdpClient executor. Most replies come back through a KcpListener to
 * parseSdpMessage, which checks and decrypts the frame, reads its two-byte message code and calls
 * the matching process method. init must create the channel before any send, and login sets the
 * key material that later replies need.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;
import android.util.Base64;

import com.ss.android.lark.kacrc.R;
import com.gardatia.sdp.auth.bean.info.EnvironmentInfo;
import com.gardatia.sdp.auth.bean.rsp.CheckSmsRsp;
import com.gardatia.sdp.auth.bean.rsp.HeartRsp;
import com.gardatia.sdp.auth.bean.rsp.LoginRsp;
import com.gardatia.sdp.auth.bean.rsp.ModifyPasswordRsp;
import com.gardatia.sdp.auth.bean.rsp.RefreshSmsRsp;
import com.gardatia.sdp.auth.listener.IAMCallback;
import com.gardatia.sdp.auth.listener.IamAuthCallback;
import com.gardatia.sdp.auth.listener.SdpGetSmsCallback;
import com.gardatia.sdp.auth.listener.SdpHeartBeatCallback;
import com.gardatia.sdp.auth.listener.SdpLoginCallback;
import com.gardatia.sdp.auth.listener.SdpMpCallback;
import com.gardatia.sdp.auth.listener.SdpPluginCallback;
import com.gardatia.sdp.auth.listener.SdpRefreshSmsCallback;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUPluginReq;
import com.gardatia.sdp.bridge.bean.info.UUPluginRsp;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpCheckSmsRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpModifyPasswordRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpRefreshSmsRequestInfo;
import com.gardatia.sdp.bridge.listener.UUSdpCheckSmsCallback;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.invoke.SdpBridgeManager;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 消息处理逻辑类
 */

public class SdpAuthClient {
    /**
     * Tag passed to ZZLog by most log calls in this class.
     */
    public static String logTag = "SafeLink";
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static SdpAuthClient instance = null;
    public Context context;
    /**
     * Transport created by init; every send is skipped while it is null.
     */
    public KcpChannel channel = null;
    /**
     * Key pair that buildMessage uses to seal outgoing frames and that decryptMessage uses to
     * derive the key for incoming ones. buildMessage creates it on first use, login replaces it
     * for most login types, and sendLogout clears it.
     */
    public WgKeyPair keyPair;
    public String host;
    public int port;
    /**
     * Last request built by login, handed back together with the reply to loginCallback.onSuccess.
     */
    public LoginRequest loginReq;
    /**
     * When true, buildMessage passes each frame through GoBackend.addHead before it is sent.
     */
    public boolean advance;
    /**
     * Copied by init and only exposed through the getters in this class.
     */
    public boolean ssl;
    public boolean sslGm;
    /**
     * Operator code copied into every request; init falls back to "dafault" when none is given.
     */
    public String operatorCode;
    /**
     * Set by login from keyPair's public key when keyPair is present.
     */
    public String token = "";
    public String sessionId;
    /**
     * Text form of the public half of the pair that login generates, sent as cpk.
     */
    public String publicKey;
    /**
     * Text form of the private half of that pair; it replaces the "[PrivateKey]" placeholder in
     * configs from login and heartbeat replies.
     */
    public String privateKey;
    /**
     * Property keys that sendLogout and sendHeartBeat read from the caller's Properties.
     */
    public static String logoutTimeKey = "PARAM_LOGOUT_T";
    public static String logoutCidKey = "PARAM_LOGOUT_CID";
    public static String heartbeatCidKey = "PARAM_HEARTBEAT_CID";
    public static String heartbeatCftKey = "PARAM_HEARTBEAT_CFT";
    public static String heartbeatSctKey = "PARAM_HEARTBEAT_SCT";
    public static String heartbeatDtKey = "PARAM_HEARTBEAT_DT";
    public static String heartbeatHtKey = "PARAM_HEARTBEAT_HT";
    public static String heartbeatAptKey = "PARAM_HEARTBEAT_APT";
    /**
     * Base64 text that buildMessage decodes and passes to SdpCrypto.encryptAndSign2 for non-SM
     * frames; encKeyGm plays the same part for SM frames.
     */
    public String encKey = "PEDTrhRmXciOMNfdC2ZAyt/hCY5N/qKPGxZ1FBOpzyQ=";

    public String encKeyGm = "BKHIoAUiq7qiTb+q75FV9sNZJnqkvWrkLlEHPN558duaznHGVY5lz35gyU9p1vSIOfqKyo++YIVYbQlRNjy9jQo=";
    /**
     * Callbacks for the reply handlers. The ones for password change, SMS refresh and SMS fetch
     * are cleared after one reply, while loginCallback and heartBeatCallback stay set.
     */
    public SdpHeartBeatCallback heartBeatCallback;
    public SdpLoginCallback loginCallback;
    public SdpMpCallback mpCallback;
    public SdpRefreshSmsCallback refreshSmsCallback;
    public SdpGetSmsCallback getSmsCallback;
    public UUSdpCheckSmsCallback checkSmsCallback;
    public IamAuthCallback iamAuthCallback;
    public IAMCallback iamCallback;
    /**
     * Reply timeout in seconds; the channel receives it multiplied by 1000, so 15 becomes 15000.
     */
    public int timeout = 15;
    /**
     * Login attempts left; the timeout handler in sendLoginMessage uses them up.
     */
    public int retryCount = 0;

    /**
     * Passed as the transport flag to channel.send by sendSdpMessage; sendSdpMessageRaw passes its
     * own flag instead.
     */
    public boolean kcp = true;
    /**
     * Kept so that init can apply it to a channel created later.
     */
    public UUSdpInitInfo.UUProtocolFamily protocolFamily = null;

    public static String getLogTag() {
        return logTag;
    }

    public WgKeyPair getKeyPair() {
        return keyPair;
    }

    public String getHost() {
        return host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public boolean isAdvance() {
        return advance;
    }

    public boolean isSsl() {
        return ssl;
    }

    public boolean isSslGm() {
        return sslGm;
    }

    /**
     * Rejects a null Context because string lookups and device checks use it later.
     */
    public SdpAuthClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be empty.");
        }
        this.context = context;
    }

    /**
     * Picks an error text for a failed heartbeat. Codes 10002 and 10009 with a message that
     * ArrayUtils2.isNotEmpty accepts take the last branch and use the server message. Every other
     * case goes through the per-code chain, where 10001 to 10013 each map to their own string
     * resource, and 10002 or 10009 reach theirs only when the message is rejected. Codes outside
     * that range match no branch.
     */
    public final void resolveHeartErrorMsg(HeartRsp heartRsp) {
        if ((heartRsp.getErrCode() != 10002 && heartRsp.getErrCode() != 10009) || !ArrayUtils2.isNotEmpty(new String[]{heartRsp.getMsg()})) {
            if (heartRsp.getErrCode() == 10001) {
                context.getString(R.string.uu_heart_error_10001);
            } else if (heartRsp.getErrCode() == 10002) {
                if (ArrayUtils2.isNotEmpty(new String[]{heartRsp.getMsg()})) {
                    heartRsp.getMsg();
                } else {
                    context.getString(R.string.uu_heart_error_10002);
                }
            } else if (heartRsp.getErrCode() == 10003) {
                context.getString(R.string.uu_heart_error_10003);
            } else if (heartRsp.getErrCode() == 10004) {
                context.getString(R.string.uu_heart_error_10004);
            } else if (heartRsp.getErrCode() == 10005) {
                context.getString(R.string.uu_heart_error_10005);
            } else if (heartRsp.getErrCode() == 10006) {
                context.getString(R.string.uu_heart_error_10006);
            } else if (heartRsp.getErrCode() == 10007) {
                context.getString(R.string.uu_heart_error_10007);
            } else if (heartRsp.getErrCode() == 10008) {
                context.getString(R.string.uu_heart_error_10008);
            } else if (heartRsp.getErrCode() == 10009) {
                if (ArrayUtils2.isNotEmpty(new String[]{heartRsp.getMsg()})) {
                    heartRsp.getMsg();
                } else {
                    context.getString(R.string.uu_heart_error_10009);
                }
            } else if (heartRsp.getErrCode() == 10010) {
                context.getString(R.string.uu_heart_error_10010);
            } else if (heartRsp.getErrCode() == 10011) {
                context.getString(R.string.uu_heart_error_10011);
            } else if (heartRsp.getErrCode() == 10012) {
                context.getString(R.string.uu_heart_error_10012);
            } else if (heartRsp.getErrCode() == 10013) {
                context.getString(R.string.uu_heart_error_10013);
            }
        } else {
            heartRsp.getMsg();
        }
    }

    /**
     * Bytes 2 and 3 of the raw frame hold the message code, read only after decryption has checked
     * the frame, and are compared as hex against the reply constants. A null from decryptMessage,
     * for a short frame or a MAC mismatch, makes the String constructor throw, and the catch only
     * logs it, so an unverified frame reaches no handler. Frames with unknown codes are dropped
     * without a log.
     */
    public final void parseSdpMessage(byte[] data) {
        try {
            byte[] plain = decryptMessage(data);
            String content = new String(plain, ENCODE_UTF_8);
            byte[] codeBytes = new byte[2];
            System.arraycopy(data, 2, codeBytes, 0, 2);
            String upperHex = SdpCrypto.toHexUpper(codeBytes);
            // 3031 and 3932 are the hex spelling of the ASCII text "01" and "92", the two login
            // request codes that sendLoginMessage chooses between.
            if (upperHex.equalsIgnoreCase(MSG_LOGIN_RESP) || upperHex.equalsIgnoreCase(MSG_LOGIN_RESP92)) {
                ZZLog.d(logTag, "mc=" + upperHex + "=textContent【" + LogTextUtils.format(content) + "】");
                processLoginRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_HEARTBEART_RSP)) {
                ZZLog.f(logTag, "heartBeat processHeartBeatRsp");
                processHeartBeatRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_MODIFYPASSWORD_RSP)) {
                processModifyPasswordRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_REFRESHSMS_RSP)) {
                processRefreshSmsRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_IAM_DATA)) {
                processIamMessage(content);
            } else if (upperHex.equalsIgnoreCase(MSG_GETSMS_RSP)) {
                processGetSmsRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_CHECKSMS_RSP)) {
                processCheckSmsRsp(content);
            } else if (upperHex.equalsIgnoreCase(MSG_MODIFYSMS_RSP)) {
                processModifyPasswordRsp(content);
            }
        } catch (Exception e) {
            ZZLog.f(logTag, "parseSdpMessage exception" + e.getMessage());
        }
    }

    /**
     * Parses a heartbeat reply with Gson2. On code 0, a non-empty cf config is Base64-decoded and
     * its "[PrivateKey]" placeholder is filled from privateKey before onSuccess, so login must
     * have run first; with privateKey still null, replace throws and the catch reports
     * onError(1099, -1). Other codes go through resolveHeartErrorMsg and then onError(code,
     * errCode). heartBeatCallback must be set, because each path calls it.
     */
    public final void processHeartBeatRsp(String content) {
        try {
            HeartRsp heartRsp = new Gson2().fromJson(content, HeartRsp.class);
            if (heartRsp != null) {
                if (heartRsp.getCode() == 0) {
                    if (heartRsp.getData().getCf() != null && heartRsp.getData().getCf().length() > 0) {
                        String config = new String(Base64.decode(heartRsp.getData().getCf(), Base64.DEFAULT));
                        String resolved = config.replace("[PrivateKey]", privateKey);
                        heartRsp.getData().setCf(resolved);
                    }
                    heartBeatCallback.onSuccess(heartRsp);
                } else {
                    resolveHeartErrorMsg(heartRsp);
                    heartBeatCallback.onError(heartRsp.getCode(), heartRsp.getErrCode());
                }
            } else {
                heartBeatCallback.onError(1099, heartRsp.getErrCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            heartBeatCallback.onError(1099, -1);
        }
    }

    /**
     * A persistent iamCallback takes precedence. Otherwise the one-shot iamAuthCallback set by
     * iamAuth gets the message and is then cleared, so a second IAM message with no iamCallback is
     * dropped.
     */
    public final void processIamMessage(String content) {
        if (iamCallback != null) {
            iamCallback.onMessage(content);
        } else if (iamAuthCallback != null) {
            iamAuthCallback.receive(content);
            iamAuthCallback = null;
        }
    }

    /**
     * Reports the login reply to loginCallback, which stays set for later replies. Code 0 with mp
     * equal to 1 goes to onError(104, reply) instead of success. Otherwise cf is Base64-decoded
     * and its "[PrivateKey]" placeholder filled before onSuccess. A nonzero code is forwarded as
     * the error code, and a null parse result or any exception, such as a missing cf, becomes
     * onError(110, null).
     */
    public final void processLoginRsp(String content) {
        // Elapsed milliseconds since UUSdpClient.timeCountValue, logged for timing only.
        ZZLog.e(logTag, "sendLoginMessage over=timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue));
        if (loginCallback == null) {
            ZZLog.e(logTag, "uuSdpAuthCallback == null");
            return;
        }
        try {
            LoginRsp loginRsp = new Gson2().fromJson(content, LoginRsp.class);
            if (loginRsp != null) {
                if (loginRsp.getCode() == 0) {
                    if (loginRsp.getData().getMp() == 1) {
                        loginCallback.onError(104, loginRsp);
                    } else {
                        String config = new String(Base64.decode(loginRsp.getData().getCf(), Base64.DEFAULT));
                        String resolved = config.replace("[PrivateKey]", privateKey);
                        loginRsp.getData().setCf(resolved);
                        if (loginCallback != null) {
                            loginCallback.onSuccess(loginReq, loginRsp);
                        }
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onError(loginRsp.getCode(), loginRsp);
                    }
                }
            } else {
                loginCallback.onError(110, null);
            }
        } catch (Exception e) {
            ZZLog.e(logTag, e);
            ZZLog.e(logTag, "UUAuthClient login exception:" + e.getMessage());
            loginCallback.onError(110, null);
        }
    }

    /**
     * One-shot handler: the finally block clears mpCallback whatever the outcome, so a duplicate
     * reply stops at the null check. Code 0 maps to onSuccess, a nonzero code is passed through,
     * and a null parse or a parse exception becomes error 101.
     */
    public final void processModifyPasswordRsp(String content) {
        ZZLog.e(logTag, "sendModifyPasswordMessage over");
        if (mpCallback == null) {
            ZZLog.e(logTag, "uuSdpMpCallback == null");
            return;
        }
        try {
            try {
                ModifyPasswordRsp modifyPasswordRsp = new Gson2().fromJson(content, ModifyPasswordRsp.class);
                if (modifyPasswordRsp != null) {
                    if (modifyPasswordRsp.getCode() == 0) {
                        mpCallback.onSuccess();
                    } else {
                        mpCallback.onError(modifyPasswordRsp.getCode());
                    }
                } else {
                    mpCallback.onError(101);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mpCallback.onError(101);
            }
        } finally {
            mpCallback = null;
        }
    }

    /**
     * Same one-shot pattern as processModifyPasswordRsp, applied to refreshSmsCallback.
     */
    public final void processRefreshSmsRsp(String content) {
        ZZLog.e(logTag, "sendRefreshSms over");
        if (refreshSmsCallback == null) {
            ZZLog.e(logTag, "uuSdpRefreshSmsCallback == null");
            return;
        }
        try {
            try {
                RefreshSmsRsp refreshSmsRsp = new Gson2().fromJson(content, RefreshSmsRsp.class);
                if (refreshSmsRsp != null) {
                    if (refreshSmsRsp.getCode() == 0) {
                        refreshSmsCallback.onSuccess();
                    } else {
                        refreshSmsCallback.onError(refreshSmsRsp.getCode());
                    }
                } else {
                    refreshSmsCallback.onError(101);
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshSmsCallback.onError(101);
            }
        } finally {
            refreshSmsCallback = null;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Builds the heartbeat from the caller's Properties plus a fresh device environment snapshot,
     * the same one login collects. A missing ht key leaves ht unset, while a non-numeric value
     * throws NumberFormatException to the caller before anything is sent.
     */
    public void sendHeartBeat(Properties properties) {
        HeartBeatRequest heartBeatInfo = new HeartBeatRequest();
        heartBeatInfo.setOc(operatorCode);
        heartBeatInfo.setCid(properties.getProperty(heartbeatCidKey));
        EnvironmentInfo environmentInfo = new EnvironmentInfo();
        environmentInfo.setNet(DeviceEnvironment.getNetworkType(context));
        environmentInfo.setIsEncrypt(DeviceEnvironment.isStorageEncrypted(context) ? 1 : 0);
        environmentInfo.setIr(DeviceEnvironment.isRooted() ? 1 : 0);
        environmentInfo.setIsSafe(DeviceEnvironment.isDeviceCompliant(context) ? 1 : 0);
        environmentInfo.setFirewall(0);
        environmentInfo.setPwd(DeviceEnvironment.isKeyguardSecure(context) ? 1 : 0);
        environmentInfo.setBt(DeviceEnvironment.isBt(context) ? 1 : 0);
        environmentInfo.setDebug(DeviceEnvironment.isAdbEnabled(context) ? 1 : 0);
        environmentInfo.setSim(DeviceEnvironment.isSim(context) ? 1 : 0);
        environmentInfo.setOv(DeviceEnvironment.getReleaseVersion());
        heartBeatInfo.setEnv(environmentInfo);
        heartBeatInfo.setCft(properties.getProperty(heartbeatCftKey));
        heartBeatInfo.setSct(properties.getProperty(heartbeatSctKey));
        heartBeatInfo.setDt(properties.getProperty(heartbeatDtKey));
        heartBeatInfo.setApt(properties.getProperty(heartbeatAptKey));
        if (properties.getProperty(heartbeatHtKey) != null) {
            heartBeatInfo.setHt(Integer.parseInt(properties.getProperty(heartbeatHtKey).trim()));
        }
        heartBeatInfo.setSp(1);
        // No listener is given, so the reply reaches processHeartBeatRsp through sendData's
        // default listener and parseSdpMessage; false is passed to channel.send instead of the kcp
        // field.
        sendSdpMessageRaw(new Gson2().toJson(heartBeatInfo, HeartBeatRequest.class),
                WIDGET_VERSION,
                MSG_HEARTBEART_REQ,
                properties.getProperty(heartbeatCidKey),
                false);
    }

    /**
     * One-shot handler for the SMS fetch reply, parsed as a RefreshSmsRsp. Failures report 101
     * with a text, and getSmsCallback is cleared in finally.
     */
    public final void processGetSmsRsp(String content) {
        ZZLog.e(logTag, "processGetSmsRsp over");
        if (getSmsCallback == null) {
            ZZLog.e(logTag, "uuSdpRefreshSmsCallback == null");
            return;
        }
        try {
            try {
                RefreshSmsRsp refreshSmsRsp = new Gson2().fromJson(content, RefreshSmsRsp.class);
                if (refreshSmsRsp != null) {
                    if (refreshSmsRsp.getCode() == 0) {
                        getSmsCallback.onSuccess(refreshSmsRsp);
                    } else {
                        getSmsCallback.onError(refreshSmsRsp.getCode(), refreshSmsRsp.getMsg());
                    }
                } else {
                    getSmsCallback.onError(101, "processGetSmsRsp error");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getSmsCallback.onError(101, e.getMessage());
            }
        } finally {
            getSmsCallback = null;
        }
    }

    /**
     * Charset name used for all string-to-byte conversions in buildMessage and for decoding
     * replies.
     */
    private static final String UTF_8 = "utf-8";

    private static final String ENCODE_UTF_8 = "utf-8";


    /**
     * Request codes are two ASCII characters that buildMessage writes into the frame. The reply
     * constants below are the hex spelling of such a pair: for example, "03" is sent as bytes 0x30
     * 0x33, whose hex is "3033".
     */
    private static final String MSG_LOGIN_REQ = "01";

    private static final String MSG_LOGIN_REQ_92 = "92";

    /**
     * Version text placed before the message code in every frame, except plugin messages that
     * supply their own.
     */
    private static final String WIDGET_VERSION = "01";

    private static final String MSG_LOGOUT_REQ = "02";

    private static final String MSG_HEARTBEART_REQ = "03";

    private static final String MSG_MODIFYPASSWORD_REQ = "04";

    private static final String MSG_REFRESHSMS_REQ = "06";

    private static final String MSG_KICK_CLIENT_REQ = "09";

    private static final String MSG_CHECKSMS_REQ = "93";

    private static final String MSG_GETSMS_REQ = "94";

    private static final String MSG_MODIFYSMS_REQ = "95";

    private static final String MSG_PLUGIN_REQ = "96";

    /**
     * Reply codes matched by parseSdpMessage or by the listener in sendPluginMsg.
     */
    private static final String MSG_IAM_DATA = "3937";

    private static final String MSG_GETSMS_RSP = "3934";

    private static final String MSG_CHECKSMS_RSP = "3933";

    private static final String MSG_MODIFYSMS_RSP = "3935";

    private static final String MSG_PLUGIN_RSP = "3936";

    private static final String MSG_PLUGIN_RSP2 = "3931";

    private static final String MSG_PLUGIN_RSP3 = "3930";

    private static final String MSG_LOGIN_RESP = "3031";

    private static final String MSG_LOGIN_RESP92 = "3932";

    private static final String MSG_HEARTBEART_RSP = "3033";

    private static final String MSG_MODIFYPASSWORD_RSP = "3034";

    private static final String MSG_REFRESHSMS_RSP = "3036";

    // Frame layout: 2-byte version, 2-byte message code, peer public key, ciphertext, 32-byte MAC
    public final byte[] decryptMessage(byte[] data) throws Exception {
        // SM branch: a 65-byte peer key, an ECDH shared key from GoBackend.wgECDH and an SM3 HMAC.
        // Example: a 133-byte frame leaves 133 - 2 - 2 - 65 - 32 = 32 bytes of ciphertext.
        if (UUSdpClient.SM_ENCRYPT) {
            int length = data.length;
            if (length < 68) {
                return null;
            }
            byte[] version = new byte[2];
            System.arraycopy(data, 0, version, 0, 2);
            byte[] msgCode = new byte[2];
            System.arraycopy(data, 2, msgCode, 0, msgCode.length);
            byte[] peerKey = new byte[65];
            System.arraycopy(data, version.length + msgCode.length, peerKey, 0, peerKey.length);
            byte[] mac = new byte[32];
            System.arraycopy(data, length - 32, mac, 0, 32);
            byte[] cipherText = new byte[length - version.length - msgCode.length - peerKey.length - mac.length];
            System.arraycopy(data, version.length + msgCode.length + peerKey.length, cipherText, 0, cipherText.length);
            // keyPair must be non-null here. After sendLogout clears it, and until buildMessage or
            // login sets it again, this dereference throws to the caller.
            byte[] clientPrivateKey = keyPair.getPrivateKey().getEncoded();
            byte[] sharedKey = GoBackend.wgECDH(clientPrivateKey, peerKey);
            // The MAC covers everything before it: version, code, peer key and ciphertext.
            // MessageDigest.isEqual compares in time that does not depend on where the bytes
            // differ.
            byte[] signedPart = new byte[data.length - 32];
            System.arraycopy(data, 0, signedPart, 0, signedPart.length);
            byte[] sm3Hmac = GoBackend.sm3Hmac(sharedKey, signedPart);
            if (sm3Hmac != null && MessageDigest.isEqual(mac, sm3Hmac)) {
                // The first 16 bytes of the shared key are the SM4 key and the next 16 the CBC IV,
                // so the shared key must be at least 32 bytes long.
                byte[] key = new byte[16];
                System.arraycopy(sharedKey, 0, key, 0, key.length);
                byte[] iv = new byte[16];
                System.arraycopy(sharedKey, key.length, iv, 0, iv.length);
                byte[] plain = GoBackend.sm4CBCDecrypt(key, iv, cipherText);
                if (plain != null) {
                    return plain;
                }
            }
        } else {
            // Non-SM branch: a 32-byte peer key, SdpCrypto.deriveKey and HMAC-SHA256, though the
            // payload is still decrypted with SM4-CBC. At the minimum of 68 bytes the frame is 2 +
            // 2 + 32 + 32 with empty ciphertext.
            int length = data.length;
            if (length < 68) {
                return null;
            }
            byte[] version = new byte[2];
            System.arraycopy(data, 0, version, 0, 2);
            byte[] msgCode = new byte[2];
            System.arraycopy(data, version.length, msgCode, 0, msgCode.length);
            byte[] peerKey = new byte[32];
            System.arraycopy(data, version.length + msgCode.length, peerKey, 0, peerKey.length);
            byte[] mac = new byte[32];
            System.arraycopy(data, length - 32, mac, 0, 32);
            byte[] cipherText = new byte[length - version.length - msgCode.length - peerKey.length - mac.length];
            System.arraycopy(data, version.length + msgCode.length + peerKey.length, cipherText, 0, cipherText.length);
            byte[] clientPrivateKey = keyPair.getPrivateKey().getEncoded();
            byte[] deriveKey = SdpCrypto.deriveKey(peerKey, clientPrivateKey);
            byte[] signedPart = new byte[data.length - 32];
            System.arraycopy(data, 0, signedPart, 0, signedPart.length);
            byte[] hmacSha256 = SdpCrypto.hmacSha256(signedPart, deriveKey);
            if (hmacSha256 != null && MessageDigest.isEqual(mac, hmacSha256)) {
                byte[] key = new byte[16];
                System.arraycopy(deriveKey, 0, key, 0, key.length);
                byte[] iv = new byte[16];
                System.arraycopy(deriveKey, key.length, iv, 0, iv.length);
                byte[] plain = GoBackend.sm4CBCDecrypt(key, iv, cipherText);
                if (plain != null) {
                    return plain;
                }
            }
        }
        // Reached on a MAC mismatch or a failed decryption; both callers treat null as an unusable
        // frame.
        return null;
    }

    /**
     * Sends the logout without a listener, so any reply goes to parseSdpMessage. buildMessage runs
     * synchronously inside sendSdpMessage, so the frame is sealed with the current keyPair before
     * this method drops it, and the next send creates a new pair. A missing or non-numeric time
     * property throws NumberFormatException before sending.
     */
    public void sendLogout(Properties properties) {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setOc(operatorCode);
        logoutRequest.setT(Integer.parseInt(properties.getProperty(logoutTimeKey)));
        logoutRequest.setCid(properties.getProperty(logoutCidKey));
        sendSdpMessage(new Gson2().toJson(logoutRequest, LogoutRequest.class),
                WIDGET_VERSION, MSG_LOGOUT_REQ, properties.getProperty(logoutCidKey), null);
        keyPair = null;
    }

    /**
     * Copies the connection settings and creates a new KcpChannel only when host is non-empty and
     * port is nonzero; otherwise the previous channel, possibly null, stays. The channel timeout
     * comes from UUSdpClient's KCP config when present, else from timeout seconds times 1000. A
     * failure while creating the channel is only printed.
     */
    public void init(UUSdpInitInfo sdpInitInfo) {
        host = sdpInitInfo.getHost();
        this.port = sdpInitInfo.getPort();
        operatorCode = sdpInitInfo.getEc();
        advance = sdpInitInfo.getAdvance();
        kcp = sdpInitInfo.isKcp();
        ssl = sdpInitInfo.isSsl();
        sslGm = sdpInitInfo.isSsl_gm();
        timeout = sdpInitInfo.getTimeout();
        if (operatorCode == null) {
            operatorCode = "dafault";
        }
        if (host != null && !host.equals("") && port != 0) {
            // Only the main init info is registered with SdpBridgeManager.
            if (sdpInitInfo.isMain()) {
                SdpBridgeManager.getInstance().setSdpInitInfo(context, sdpInitInfo);
            }
            try {
                channel = new KcpChannel(host, port);
                channel.setProtocolFamily(protocolFamily);
                if (UUSdpClient.getInstance(context).getKcpConfig() != null) {
                    channel.setTimeout(UUSdpClient.getInstance(context).getKcpConfig().getTimeout());
                } else {
                    channel.setTimeout(timeout * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the SMS check reply and reports it to checkSmsCallback; a null parse or an exception
     * reports 101 with the text "error".
     */
    public final void processCheckSmsRsp(String content) {
        ZZLog.e(logTag, "processCheckSmsRsp over");
        if (checkSmsCallback == null) {
            ZZLog.e(logTag, "uuSdpCheckSmsCallback == null");
            return;
        }
        try {
            try {
                CheckSmsRsp checkSmsRsp = new Gson2().fromJson(content, CheckSmsRsp.class);
                if (checkSmsRsp != null) {
                    if (checkSmsRsp.getCode() == 0) {
                        checkSmsCallback.onSuccess(checkSmsRsp);
                    } else {
                        checkSmsCallback.onError(checkSmsRsp.getCode(), checkSmsRsp.getMsg());
                    }
                } else {
                    checkSmsCallback.onError(101, "error");
                }
            } catch (Exception e) {
                ZZLog.e(logTag, "processCheckSmsRsp error==" + e.getMessage());
                checkSmsCallback.onError(101, "error");
            }
        } finally {
            getSmsCallback = null;
        }
    }

    /**
     * Lazily creates the shared instance with the first Context; the Context given on later calls
     * is ignored.
     */
    public static SdpAuthClient getInstance(Context context) {
        if (instance == null) {
            instance = new SdpAuthClient(context);
        }
        return instance;
    }

    /**
     * Stored for channels that init creates later, and applied to the current channel at once.
     */
    public void setProtocolFamily(UUSdpInitInfo.UUProtocolFamily protocolFamily) {
        this.protocolFamily = protocolFamily;
        if (channel != null) {
            channel.setProtocolFamily(protocolFamily);
        }
    }

    public void setHeartBeatCallback(SdpHeartBeatCallback sdpHeartBeatCallback) {
        heartBeatCallback = sdpHeartBeatCallback;
    }

    /**
     * Builds and sends the login. A new WgKeyPair is generated on each call: its public key text
     * goes into cpk, and its private key text is kept in privateKey for filling configs in
     * replies. Frames themselves are sealed with the separate keyPair. channel must already exist,
     * since channel.setTimeout is called without a null check. The reply reaches processLoginRsp
     * through parseSdpMessage.
     */
    public void login(UUSdpLoginRequestInfo loginRequestInfo, SdpLoginCallback sdpLoginCallback) {
        loginCallback = sdpLoginCallback;
        loginReq = new LoginRequest();
        loginReq.setL(LocaleStringUtils.getLocaleString());
        WgKeyPair wgKeyPair = new WgKeyPair(UUSdpClient.SM_ENCRYPT);
        if (UUSdpClient.SM_ENCRYPT) {
            publicKey = wgKeyPair.getPublicKey().toSmText();
            privateKey = wgKeyPair.getPrivateKey().toSmText();
        } else {
            publicKey = wgKeyPair.getPublicKey().toText();
            privateKey = wgKeyPair.getPrivateKey().toText();
        }
        ZZLog.f(logTag, "UUAuthClient login called=timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue) + "pk=" + publicKey);
        loginReq.setCpk(publicKey);
        loginReq.setUn(loginRequestInfo.getUserName());
        loginReq.setT(loginRequestInfo.getType());
        loginReq.setOc(operatorCode);
        loginReq.setCid(loginRequestInfo.getCid());
        loginReq.setDn(DeviceEnvironment.getDeviceModel());
        loginReq.setPf(0);
        loginReq.setPcc(loginRequestInfo.getPcc());
        EnvironmentInfo environmentInfo = new EnvironmentInfo();
        environmentInfo.setNet(DeviceEnvironment.getNetworkType(context));
        environmentInfo.setIsEncrypt(DeviceEnvironment.isStorageEncrypted(context) ? 1 : 0);
        environmentInfo.setIr(DeviceEnvironment.isRooted() ? 1 : 0);
        environmentInfo.setIsSafe(DeviceEnvironment.isDeviceCompliant(context) ? 1 : 0);
        environmentInfo.setFirewall(0);
        environmentInfo.setPwd(DeviceEnvironment.isKeyguardSecure(context) ? 1 : 0);
        environmentInfo.setBt(DeviceEnvironment.isBt(context) ? 1 : 0);
        environmentInfo.setDebug(DeviceEnvironment.isAdbEnabled(context) ? 1 : 0);
        environmentInfo.setSim(DeviceEnvironment.isSim(context) ? 1 : 0);
        environmentInfo.setOv(DeviceEnvironment.getReleaseVersion());
        loginReq.setEnv(environmentInfo);
        loginReq.setVc(loginRequestInfo.getClientVersion());
        loginReq.setSdkvc("1.5.5.26");
        loginReq.setSp(1);
        if (loginRequestInfo.isShowKickMsg()) {
            loginReq.setRsil(1);
        }
        loginReq.setAppId(context.getPackageName());
        // Serialized before pw is set, so this logged JSON carries only the password's length; the
        // request actually sent is serialized again after pw is added.
        String logJson = new Gson2().toJson(loginReq, LoginRequest.class);
        ZZLog.e(logTag, "sendLoginMessage start==" + logJson + "=timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue) + "token=" + token + "=length=" + loginRequestInfo.getPassword().length());
        loginReq.setPw(loginRequestInfo.getPassword());
        String requestJson = new Gson2().toJson(loginReq, LoginRequest.class);
        // Login types other than 1, 5 and 6 get a fresh keyPair. For those three the existing pair
        // is kept, and buildMessage creates one if it is null.
        if (loginRequestInfo.getType() != 1 && loginRequestInfo.getType() != 5 && loginRequestInfo.getType() != 6) {
            keyPair = SdpCrypto.newSm4Cipher();
        }
        if (keyPair != null) {
            token = keyPair.getPublicKey().toTokenText();
        }
        // Retry count and timeout come from the request; the timeout is in seconds, so 10 gives
        // the channel 10000 ms.
        retryCount = loginRequestInfo.getRetryCount();
        timeout = loginRequestInfo.getTimeout();
        channel.setTimeout(timeout * 1000);
        sendLoginMessage(requestJson, loginRequestInfo.getCid());
    }

    /**
     * Sends an SMS-verified password change with code "95"; its reply reaches
     * processModifyPasswordRsp and the one-shot mpCallback.
     */
    public void modifyPasswordBySms(UUSdpModifyPasswordRequestInfo modifyPasswordRequestInfo, SdpMpCallback sdpMpCallback) {
        mpCallback = sdpMpCallback;
        ModifySmsRequest modifySmsRequest = new ModifySmsRequest();
        modifySmsRequest.setLoginName(modifyPasswordRequestInfo.getLoginName());
        modifySmsRequest.setMpc(modifyPasswordRequestInfo.getMpc());
        modifySmsRequest.setOc(operatorCode);
        modifySmsRequest.setPwd(modifyPasswordRequestInfo.getPwd());
        String requestJson = new Gson2().toJson(modifySmsRequest, ModifySmsRequest.class);
        ZZLog.e(logTag, "sendModifyPasswordessage start");
        sendSdpMessage(requestJson, WIDGET_VERSION, MSG_MODIFYSMS_REQ, modifyPasswordRequestInfo.getCid(), null);
    }

    public final void sendModifyPasswordMessage(String message, String cid) {
        sendSdpMessage(message, WIDGET_VERSION, MSG_MODIFYPASSWORD_REQ, cid, null);
    }

    public final void sendRefreshSmsMessage(String message, String cid) {
        sendSdpMessage(message, WIDGET_VERSION, MSG_REFRESHSMS_REQ, cid, null);
    }

    /**
     * Builds a UUPluginRsp from the reply JSON. A missing code, msg or data makes the getter
     * throw, and the callback then gets error 101 with the exception message; empty content always
     * ends there.
     */
    public final void processPluginRsp(String content, SdpPluginCallback sdpPluginCallback) {
        ZZLog.e(logTag, "processPluginRsp start");
        if (sdpPluginCallback == null) {
            ZZLog.e(logTag, "sdpPluginCallback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            UUPluginRsp pluginRsp = new UUPluginRsp();
            pluginRsp.setCode(jsonObject.getInt("code"));
            pluginRsp.setMsg(jsonObject.getString("msg"));
            pluginRsp.setData(jsonObject.getJSONObject("data"));
            if (pluginRsp.getCode() == 0) {
                sdpPluginCallback.onSuccess(pluginRsp);
            } else {
                sdpPluginCallback.onError(pluginRsp.getCode(), pluginRsp.getMsg());
            }
        } catch (Exception e) {
            ZZLog.e(logTag, "processPluginRsp exception == " + e.getMessage());
            sdpPluginCallback.onError(101, e.getMessage());
        }
    }

    /**
     * On each timeout with retryCount above 1, the same JSON is resent with a new listener and the
     * count is then decremented. Example: retryCount 3 sends three times, and the third timeout
     * sees 1 and reports onError(103, null). Replies go to parseSdpMessage.
     */
    public final void sendLoginMessage(String message, String cid) {
        KcpListener listener = new KcpListener() {
            @Override
            public void onTimeout() {
                if (retryCount > 1) {
                    ZZLog.e(logTag, "sendLoginMessage reconnect start：retryCount:" + retryCount);
                    sendLoginMessage(message, cid);
                    retryCount--;
                } else {
                    if (loginCallback != null) {
                        loginCallback.onError(103, null);
                    }
                    ZZLog.e(logTag, "sendLoginMessage onTimeOut retryCount=0 cancel");
                }
            }

            @Override
            public void onReceive(byte[] data) {
                ZZLog.e("sendLoginMessage onReceive  =timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue));
                parseSdpMessage(data);
            }
        };
        // SAG_SDK selects request code "92", whose reply code 3932 is also routed to
        // processLoginRsp.
        if (UUSdpClient.SAG_SDK) {
            sendSdpMessage(message, WIDGET_VERSION, MSG_LOGIN_REQ_92, cid, listener);
        } else {
            sendSdpMessage(message, WIDGET_VERSION, MSG_LOGIN_REQ, cid, listener);
        }
    }

    /**
     * Sends a plugin request with its own listener, bypassing parseSdpMessage. The request's
     * versionCode and messageCode replace the defaults "01" and "96" only when both pass
     * ArrayUtils2.isNotEmpty. A timeout reports 103.
     */
    public void sendPluginMsg(UUPluginReq pluginReq, SdpPluginCallback sdpPluginCallback) {
        String requestJson = new Gson2().toJson(pluginReq, UUPluginReq.class);
        ZZLog.e(logTag, "sendPluginMsg start ");
        String versionCode = "01";
        String messageCode = MSG_PLUGIN_REQ;
        if (ArrayUtils2.isNotEmpty(new String[]{pluginReq.getVersionCode()}) && ArrayUtils2.isNotEmpty(new String[]{pluginReq.getMessageCode()})) {
            versionCode = pluginReq.getVersionCode();
            messageCode = pluginReq.getMessageCode();
        }
        sendSdpMessage(requestJson, versionCode, messageCode, pluginReq.getCid(), new KcpListener() {
            @Override
            public void onTimeout() {
                if (sdpPluginCallback != null) {
                    sdpPluginCallback.onError(103, null);
                }
            }

            @Override
            public void onReceive(byte[] data) {
                // Decrypts the reply here; a null result throws and is only logged, so the
                // callback is not called for that frame.
                try {
                    byte[] plain = decryptMessage(data);
                    String content = new String(plain, ENCODE_UTF_8);
                    byte[] codeBytes = new byte[2];
                    System.arraycopy(data, 2, codeBytes, 0, 2);
                    String upperHex = SdpCrypto.toHexUpper(codeBytes);
                    ZZLog.d(logTag, "mc=" + upperHex + "=rsp【" + content + "】");
                    // The IAM code and the three plugin reply codes are parsed as plugin replies.
                    // Any other code passes an empty string, which makes processPluginRsp report
                    // 101.
                    if (upperHex.equalsIgnoreCase(MSG_IAM_DATA) || upperHex.equalsIgnoreCase(MSG_PLUGIN_RSP) || upperHex.equalsIgnoreCase(MSG_PLUGIN_RSP2) || upperHex.equalsIgnoreCase(MSG_PLUGIN_RSP3)) {
                        processPluginRsp(content, sdpPluginCallback);
                    } else {
                        processPluginRsp("", sdpPluginCallback);
                    }
                } catch (Exception e) {
                    ZZLog.e(logTag, "sendPluginMsg onReceive e=" + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends an ordinary password change with code "04"; the reply is handled by
     * processModifyPasswordRsp, which clears mpCallback.
     */
    public void modifyPassword(UUSdpModifyPasswordRequestInfo modifyPasswordRequestInfo, SdpMpCallback sdpMpCallback) {
        mpCallback = sdpMpCallback;
        ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest();
        modifyPasswordRequest.setOc(operatorCode);
        modifyPasswordRequest.setOldpwd(modifyPasswordRequestInfo.getOldPwd());
        modifyPasswordRequest.setNewpwd(modifyPasswordRequestInfo.getNewPwd());
        modifyPasswordRequest.setMpc(modifyPasswordRequestInfo.getMpc());
        modifyPasswordRequest.setSp(1);
        String requestJson = new Gson2().toJson(modifyPasswordRequest, ModifyPasswordRequest.class);
        ZZLog.e(logTag, "sendModifyPasswordessage start");
        sendModifyPasswordMessage(requestJson, modifyPasswordRequestInfo.getCid());
    }

    /**
     * Stores the callback for processCheckSmsRsp and sends the code and phone number with request
     * code "93".
     */
    public void checkSmsCode(UUSdpCheckSmsRequestInfo checkSmsRequestInfo, UUSdpCheckSmsCallback checkSmsCallback) {
        this.checkSmsCallback = checkSmsCallback;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOc(operatorCode);
        loginInfo.setCode(checkSmsRequestInfo.getCode());
        loginInfo.setPhoneNumber(checkSmsRequestInfo.getPhoneNumber());
        String requestJson = new Gson2().toJson(loginInfo, LoginInfo.class);
        ZZLog.e(logTag, "checkSmsCode start");
        sendSdpMessage(requestJson, WIDGET_VERSION, MSG_CHECKSMS_REQ, checkSmsRequestInfo.getCid(), null);
    }

    /**
     * Asks the server to kick a client, sending {"llt": llt} with code "09" and no listener.
     */
    public void kickOut(String cid, int llt) {
        ZZLog.e(logTag, "kickOut start cid=" + cid + "llt=" + llt);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("llt", llt);
        } catch (Exception e) {
        }
        sendSdpMessage(jsonObject.toString(), WIDGET_VERSION, MSG_KICK_CLIENT_REQ, cid, null);
    }

    /**
     * Stores the one-shot callback and sends the user name and type with code "06";
     * processRefreshSmsRsp handles the reply.
     */
    public void refreshSms(UUSdpRefreshSmsRequestInfo refreshSmsRequestInfo, SdpRefreshSmsCallback sdpRefreshSmsCallback) {
        refreshSmsCallback = sdpRefreshSmsCallback;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOc(operatorCode);
        loginInfo.setUn(refreshSmsRequestInfo.getUserName());
        loginInfo.setT(refreshSmsRequestInfo.getT());
        String requestJson = new Gson2().toJson(loginInfo, LoginInfo.class);
        ZZLog.e(logTag, "sendRefreshSms start");
        sendRefreshSmsMessage(requestJson, refreshSmsRequestInfo.getCid());
    }

    /**
     * Requests an SMS code for a phone number with code "94"; processGetSmsRsp handles the reply.
     */
    public void getSms(UUSdpRefreshSmsRequestInfo refreshSmsRequestInfo, SdpGetSmsCallback sdpGetSmsCallback) {
        getSmsCallback = sdpGetSmsCallback;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setOc(operatorCode);
        loginInfo.setPhoneNumber(refreshSmsRequestInfo.getPhoneNumber());
        String requestJson = new Gson2().toJson(loginInfo, LoginInfo.class);
        ZZLog.e(logTag, "sendRGetSms start");
        sendGetSmsMessage(requestJson, refreshSmsRequestInfo.getCid());
    }

    public final void sendGetSmsMessage(String message, String cid) {
        sendSdpMessage(message, WIDGET_VERSION, MSG_GETSMS_REQ, cid, null);
    }

    /**
     * When no listener is given, a default one sends replies to parseSdpMessage and ignores
     * timeouts, so requests sent this way get no timeout report.
     */
    private void sendData(KcpListener kcpListener, byte[] data, boolean isAdvance) {
        if (kcpListener == null) {
            KcpListener defaultListener = new KcpListener() {
                @Override
                public void onReceive(byte[] received) {
                    ZZLog.e("sendData onReceive  =timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue));
                    parseSdpMessage(received);
                }

                @Override
                public void onTimeout() {
                }
            };
            channel.send(data, isAdvance, defaultListener);
        } else {
            channel.send(data, isAdvance, kcpListener);
        }
    }

    /**
     * Queues the send on UUSdpClient's executor. The caller returns before channel.send runs, and
     * exceptions inside sendData do not reach the caller.
     */
    public final void sendAsync(byte[] data, boolean isAdvance, KcpListener kcpListener) throws Exception {
        UUSdpClient.getInstance(context).getExecutorService().execute(() -> sendData(kcpListener, data, isAdvance));
    }

    /**
     * Seals a request into a frame made of, in order: version text, code text, client public key,
     * encrypted content, send time in milliseconds as decimal text, cid text and signature.
     * keyPair is created on first use and reused afterwards. Any exception, for example from a
     * null cid, is logged and yields null.
     */
    public final byte[] buildMessage(String message, String version, String messageCode, String cid) {
        try {
            if (UUSdpClient.SM_ENCRYPT) {
                byte[] versionBytes = version.getBytes(UTF_8);
                byte[] msgCodeBytes = messageCode.getBytes(UTF_8);
                if (keyPair == null) {
                    keyPair = SdpCrypto.newSm4Cipher();
                }
                byte[] publicKeyBytes = keyPair.getPublicKey().getEncoded();
                // Current time as decimal digits; it is passed to the signing call along with
                // version, code and cid.
                byte[] timeBytes = ("" + System.currentTimeMillis()).getBytes(UTF_8);
                byte[] cidBytes = cid.getBytes(UTF_8);
                byte[] clientPrivateKey = keyPair.getPrivateKey().getEncoded();
                // SM frames use SdpCrypto.encryptAndSignEcdh with the Base64-decoded encKeyGm
                // bytes; the other branch uses encryptAndSign2 with encKey.
                Map<String, byte[]> encryptMap = SdpCrypto.encryptAndSignEcdh(message.getBytes(UTF_8), clientPrivateKey, publicKeyBytes, Base64.decode(encKeyGm.getBytes(UTF_8), Base64.DEFAULT), versionBytes, msgCodeBytes, timeBytes, cidBytes);
                byte[] eData = SdpCrypto.concat(versionBytes, msgCodeBytes, publicKeyBytes, encryptMap.get("secretContent"), timeBytes, cidBytes, encryptMap.get("signData"));
                int eDataLen = eData.length;
                // In advance mode GoBackend.addHead writes the frame into a buffer 4 bytes longer,
                // so a 200-byte frame becomes 204 bytes.
                if (advance) {
                    eData = GoBackend.addHead(eData, eDataLen, new byte[eDataLen + 4], eDataLen + 4);
                }
                return eData;
            }
            byte[] versionBytes = version.getBytes(UTF_8);
            byte[] msgCodeBytes = messageCode.getBytes(UTF_8);
            if (keyPair == null) {
                keyPair = SdpCrypto.newSm4Cipher();
            }
            byte[] publicKeyBytes = keyPair.getPublicKey().getEncoded();
            byte[] timeBytes = ("" + System.currentTimeMillis()).getBytes(UTF_8);
            byte[] cidBytes = cid.getBytes(UTF_8);
            byte[] clientPrivateKey = keyPair.getPrivateKey().getEncoded();
            Map<String, byte[]> encryptMap = SdpCrypto.encryptAndSign2(message.getBytes(UTF_8), clientPrivateKey, publicKeyBytes, Base64.decode(encKey.getBytes(UTF_8), Base64.DEFAULT), versionBytes, msgCodeBytes, timeBytes, cidBytes);
            byte[] eData = SdpCrypto.concat(versionBytes, msgCodeBytes, publicKeyBytes, encryptMap.get("secretContent"), timeBytes, cidBytes, encryptMap.get("signData"));
            int eDataLen = eData.length;
            if (advance) {
                eData = GoBackend.addHead(eData, eDataLen, new byte[eDataLen + 4], eDataLen + 4);
            }
            return eData;
        } catch (Exception e) {
            ZZLog.e("getData Exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Sends an IAM message under the caller's code and arms the one-shot iamAuthCallback, which
     * processIamMessage uses once when no iamCallback is set.
     */
    public void iamAuth(String cid, String messageCode, String message, IamAuthCallback iamAuthCallback) {
        ZZLog.e(logTag, "iamAuth start");
        this.iamAuthCallback = iamAuthCallback;
        sendSdpMessage(message, WIDGET_VERSION, messageCode, cid, null);
    }

    /**
     * The logged copy sets any pw field to the literal "pw"; a message that is not JSON only skips
     * the log line. The frame is built on the calling thread and sent with the kcp field as the
     * transport flag. With no channel, nothing is sent and no callback fires.
     */
    public final void sendSdpMessage(String message, String version, String messageCode, String cid, KcpListener kcpListener) {
        try {
            ZZLog.f(logTag, "[sendSdpMessage] message:advance=" + advance + "=" + new JSONObject(message).put("pw", "pw").toString() + ",vc:" + version + ",mt:" + messageCode + ",cid:" + cid + "=timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue) + "=length=" + message.length());
        } catch (Exception e) {
        }
        try {
            if (channel != null) {
                sendAsync(buildMessage(message, version, messageCode, cid), kcp, kcpListener);
            }
        } catch (Exception e) {
            ZZLog.e("sendSdpMessage Exception " + e.getMessage());
        }
    }

    /**
     * Same as sendSdpMessage, but with a caller-chosen transport flag and no listener, so replies
     * go to parseSdpMessage through sendData's default listener.
     */
    public final void sendSdpMessageRaw(String message, String version, String messageCode, String cid, boolean isAdvance) {
        try {
            ZZLog.f(logTag, "[sendSdpMessage] message:advance=" + advance + "=" + new JSONObject(message).put("pw", "pw").toString() + ",vc:" + version + ",mt:" + messageCode + ",cid:" + cid + "=timeCount=" + (System.currentTimeMillis() - UUSdpClient.timeCountValue));
        } catch (Exception ignored) {
        }
        try {
            if (channel != null) {
                sendAsync(buildMessage(message, version, messageCode, cid), isAdvance, null);
            }
        } catch (Exception e) {
            ZZLog.e("sendSdpMessage Exception " + e.getMessage());
        }
    }
}
