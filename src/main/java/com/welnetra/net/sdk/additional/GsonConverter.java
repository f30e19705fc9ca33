/*
 * Turns HTTP response bodies into typed objects and request objects into JSON strings. The
 * byte-array entry point reads the secure flag from CommonParams, AES-decrypts the body with the
 * key and IV from MBSConfig when that flag is set, and hands the text to the string overload. The
 * string overload throws BIZException for any non-zero "code" before it deserializes. The target
 * type is the first generic argument of the api class's superclass, so api classes must extend a
 * parameterized type.
 */
package com.welnetra.net.sdk.additional;

import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSResultCode;
import com.welnetra.net.sdk.utils.AESUtils;
import com.welnetra.net.sdk.utils.StringUtils;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.error.BIZException;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.log.UUZNetLog;
import com.ixvitro.gson.reflect.TypeToken;
import com.ixvitro.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Objects;

import org.json.JSONObject;

public class GsonConverter implements HttpConverter {

    private final Gson gson;

    private GsonConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Any code other than SUCESS (0) throws, carrying the code, msg and raw response so failure
     * handling can rebuild the error for callers.
     */
    private void checkResultCode(int code, String msg, String response) throws BIZException {
        if (code != MBSResultCode.SUCESS) {
            throw new BIZException(code, msg)
                    .setResponse(response);
        }
    }

    public static GsonConverter create() {
        return create(new Gson());
    }

    public static GsonConverter create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverter(gson);
    }

    private <T> T toObject(Class<?> clazz, byte[] bodyContent, boolean secureHttpEnable) throws Exception {
        String httpAesKey = "";
        // Decryption needs both a non-empty key and the secure flag; otherwise the body is read as
        // plain UTF-8 text.
        String[] strings = new String[]{MBSConfig.getInstance().getHttpAesKey()};
        if (StringUtils.areNotEmpty(strings) && secureHttpEnable) {

            String aesByteJsonString = "";
            try {
                httpAesKey = MBSConfig.getInstance().getHttpAesKey();
                byte[] aesBytes = AESUtils.decrypt(bodyContent, httpAesKey, MBSConfig.getInstance().getHttpAesKeyIV().getBytes()); //解密报文
                aesByteJsonString = new String(aesBytes, Charset.forName("UTF-8"));
                if (aesByteJsonString.length() > 0) {
                    UUZNetLog.d("UUrequest", "GsonConverter toObject aesByte=");
                }
            } catch (Exception e) {
                UUZNetLog.e("UUrequest", "GsonConverter toObject Exception=", e);
                e.printStackTrace();
                // Rethrown so a decryption failure reaches the caller instead of an empty string
                // being parsed.
                throw e;
            }
            return toObject(clazz, aesByteJsonString);
        } else {
            String bodyContentStr = "";
            try {
                bodyContentStr = new String(bodyContent, Charset.forName("UTF-8"));
                UUZNetLog.d("UUrequest", "GsonConverter toObject bodyContent");
            } catch (Exception e) {
                // A decoding failure is only logged and leaves bodyContentStr empty, which the
                // string overload then fails to parse as JSON.
                UUZNetLog.e("UUrequest", "GsonConverter toObject Exception=", e);
            }
            return toObject(clazz, bodyContentStr);
        }
    }

    public <T> Type getType(Class<?> api) {
        // The cast throws ClassCastException if the superclass is not parameterized; for an api
        // class extending Foo<User>, the result is User.
        ParameterizedType mType = (ParameterizedType) api.getGenericSuperclass();
        Type type = mType.getActualTypeArguments()[0];
        // Both branches return the same value, so plain classes and nested generic types are
        // handled alike.
        if (type instanceof Class) {
            return type;
        } else {
            return type;
        }
    }

    @Override
    public <T> T toObject(Class<?> api, String content) throws Exception {
        UUZNetLog.d("UUrequest", "GsonConverter toObject content=" + content);
        JSONObject jsonObject = new JSONObject(content);
        // optInt yields 0 when "code" is absent, so a body without a code passes the check.
        checkResultCode(jsonObject.optInt("code"), jsonObject.optString("msg"), content);
        Type returnType = getType(api);
        // When the resolved type is String, the raw content is returned unparsed; otherwise Gson
        // builds the object from the whole body.
        return (T) (returnType == new TypeToken<String>() {
        }.getType() ? content : gson.fromJson(content, returnType));
    }

    @Override
    public <T> T toObject(Class<?> service, byte[] bodyContent, CommonParams commonParams) throws Exception {
        boolean secureHttpEnable = false;
        // A null CommonParams means the body is never decrypted.
        if (commonParams != null) {
            secureHttpEnable = commonParams.isSecurehttpenable();
        }
        UUZNetLog.d("UUrequest", "GsonConverter toObject aesByte secureHttpEnable=" + secureHttpEnable);
        return toObject(service, bodyContent, secureHttpEnable);
    }

    @Override
    public String toString(Object object) {
        // On a serialization error the empty string is returned.
        String content = "";
        try {
            // Strings pass through unchanged, so already-built JSON is not quoted a second time by
            // Gson.
            if (object instanceof String) {
                content = (String) object;
                UUZNetLog.d("UUrequest", "GsonConverter String content=" + content);
            } else {
                content = gson.toJson(object);
                UUZNetLog.d("UUrequest", "GsonConverter toJson content=" + content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
