/*
 * Hooks into the HTTP client to prepare outgoing requests and map failures to ErrorModel codes.
 * Before sending, logRequest serializes the body and AES-encrypts it when MBSConfig holds an AES
 * key. It then rebuilds the Authorization and Authorization-Client headers from the original
 * token, an MD5 digest and a secure flag, and adds an access code and fixed headers. The secure
 * flag it stores in CommonParams is the flag GsonConverter later reads to decide whether to
 * decrypt the response, so both paths rely on the same key and IV. handleFailure turns exceptions
 * into codes, keeping server codes from BIZException.
 */
package com.welnetra.net.sdk.additional;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.utils.AESUtils;
import com.welnetra.net.sdk.utils.AccessVerify;
import com.welnetra.net.sdk.utils.MD5Util;
import com.welnetra.net.sdk.utils.StringUtils;
import com.gardatia.utils.common.GardaTiaMbsUtil;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.BIZException;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.error.HttpStatusException;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.log.UUZNetLog;

import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;

public final class InterceptorImpl implements HttpInterceptor {

    private String getFormatLog(String tag, String method, String sb) {
        return String.format("%s %s %s", tag, method, sb);
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service is missing
     * or none is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ErrorModel handleFailure(Exception e, ErrorModel errorModel) {
        UUZNetLog.e("UUrequest", "InterceptorImpl Exception=", e);
        // BIZException keeps the server's own code, message and raw response; the other known
        // types get fixed local codes from 10001, and anything else falls to 10005.
        if (e instanceof BIZException) {
            BIZException bizException = (BIZException) e;
            errorModel.setCode(bizException.getErrorCode()).setMessage(bizException.getErrorMessage())
                    .setResponse(bizException.getResponse());
            errorModel.setResponse(bizException.getResponse());
        } else if (e instanceof HttpStatusException) {
            return errorModel.setCode(10001).setMessage("网络状态码错误");
        } else if (e instanceof JSONException) {
            return errorModel.setCode(10002).setMessage("JSON报文错误");
        } else if (e instanceof SocketTimeoutException) {
            return errorModel.setCode(10003).setMessage("超时提示");
        } else {
            return errorModel.setCode(10005).setMessage("未知错误");
        }
        return errorModel;
    }

    @Override
    public void logRequest(CommonParams commonParams) {
        // Non-empty params take precedence over content and are serialized through the registered
        // converter, such as GsonConverter's toString.
        Map<String, Object> bodyParamMap = commonParams.params();
        String content = commonParams.content();
        if (bodyParamMap != null && bodyParamMap.size() > 0) {
            //报文存在
            content = HttpManager.getInstance().getHttpConverter().toString(bodyParamMap);
        }

        // The SM public key falls back to GardaTiaMbsUtil when MBSConfig has none.
        String smpublic_key = MBSConfig.getInstance().smpublic_key;
        if (StringUtils.isEmpty(smpublic_key)) {
            smpublic_key = GardaTiaMbsUtil.getUUAPData();
        }
        Map<String, String> headerMap = commonParams.headers();
        boolean secureHttpEnable = false;
        if (!TextUtils.isEmpty(content)) {
            //需要根据mbs服务器配置确定是否需要进行如下加密操作:
            //1.对Authorization-Client的Token头进行非固定证书加密
            //2.对报文数据进行aes加密+md5
            //3.对Authorization的二次加密解密(非固定证书)
            if (headerMap != null) {
                // The token is read from Authorization-Client first, then Authorization; both
                // headers are overwritten below with encoded forms.
                String authClient = headerMap.get("Authorization-Client");
                if (StringUtils.isEmpty(authClient)) {
                    authClient = headerMap.get("Authorization");
                }

                String strMd5 = "";
                String securekey = MBSConfig.getInstance().getHttpAesKey();
                // A non-empty AES key switches on secure mode: the digest is taken over the
                // encrypted bytes, and those bytes are stored as the body to send.
                if (StringUtils.areNotEmpty(securekey)) {
                    secureHttpEnable = true;//启用aes加密
                    byte[] encrypt = null;
                    try {
                        UUZNetLog.d("UUrequest", "InterceptorImpl content=" + content);
                        byte[] contentBytes = content.getBytes(Charset.forName("UTF-8"));
                        encrypt = AESUtils.encrypt(contentBytes, securekey, MBSConfig.getInstance().getHttpAesKeyIV().getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                        UUZNetLog.e("UUrequest", "InterceptorImpl encrypt Exception=", e);
                    }

                    strMd5 = MD5Util.getMD5(encrypt); //md5(加密报文)
                    commonParams.setAesByte(encrypt);
                } else {
                    // Without a key the digest covers the plain text.
                    strMd5 = MD5Util.getMD5(content);
                }

                // Stored so the response path knows whether to decrypt.
                commonParams.setSecurehttpenable(secureHttpEnable);
                if (!TextUtils.isEmpty(authClient)) {
                    // With an empty digest the layout is token||flag; for token abc, digest d and
                    // plain mode the result is abc|d|0, and secure mode appends |secureKey.
                    String authString = authClient + "||" + (secureHttpEnable ? "1" : "0");
                    if (StringUtils.areNotEmpty(strMd5)) {
                        authString = authClient + "|" + strMd5 + "|" + (secureHttpEnable ? "1" : "0");
                    }

                    if (secureHttpEnable) {
                        String secureHttpAesKey = MBSConfig.getInstance().getSecureHttpAesKey();
                        authString = authString + "|" + secureHttpAesKey;
                    }
                    // The same authString is encoded twice: with encodeMbsData into Authorization,
                    // and with smEncrypt under the SM public key into Authorization-Client.
                    String after3DESAuthString = GardaTiaMbsUtil.encodeMbsData(authString);
                    //加密授权token数据
                    commonParams.headers().put("Authorization", after3DESAuthString);

                    UUZNetLog.i("UUrequest", "InterceptorImpl after encode3DES");

                    String securityToken = GardaTiaMbsUtil.smEncrypt(authString.getBytes(), smpublic_key);
                    commonParams.headers().put("Authorization-Client", securityToken);
                }
            }
        } else {
            //报文为空，直接对Authorization进行非固定证书加密
            String authClient = headerMap.get("Authorization-Client");
            if (StringUtils.isEmpty(authClient)) {
                authClient = headerMap.get("Authorization");
            }
            UUZNetLog.d("UUrequest", "InterceptorImpl 333 auth");

            if (!TextUtils.isEmpty(authClient)) {
                String after3DESAuthString = GardaTiaMbsUtil.encodeMbsData(authClient);
                commonParams.headers().put("Authorization", after3DESAuthString );
                String securityToken = GardaTiaMbsUtil.smEncrypt(authClient.getBytes(), smpublic_key);
                commonParams.headers().put("Authorization-Client", securityToken);
            }
        }

        String accessCode = "";
        if (headerMap != null) {
            //判断是否加上访问权限code
            if (StringUtils.areNotEmpty(MBSConfig.getInstance().getKeyword())) {
                accessCode = AccessVerify.generateCode("", commonParams.url(), MBSConfig.getInstance().getKeyword());
                commonParams.headers().put("sdp-access-code", accessCode);
            }
        }
        // Customization-Client is set only when MBSConfig itself holds an SM key, not when the
        // fallback key was used.
        if (commonParams != null && commonParams.headers() != null && StringUtils.areNotEmpty(MBSConfig.getInstance().smpublic_key)) {
            commonParams.headers().put("Customization-Client", "Zeus");
        }
        // Every request asks the server to close the connection after the response.
        commonParams.headers().put("Connection", "close");
        String headerstr = "";
        if (headerMap != null) {
            headerstr = headerMap.toString();
        }
        String log = String.format("Request\n >>> %s\n >>> %s\n >>> %s\n >>> %s", commonParams.url(), commonParams.method(), headerstr, content);
    }

    @Override
    public void logResponse(HttpResponse response) {
    }
}
