/*
 * Turns a response into T with the converter held by the HttpManager singleton, so a provider must
 * already be set through HttpManager.init. A non-empty byte body takes precedence and is converted
 * from bytes; otherwise the body string is converted. The result goes through Util.checkNotNull
 * before the unchecked cast to T.
 */
package com.velnetec.platform.network.zhttp.base.callback;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.log.UUZNetLog;
import com.velnetec.platform.network.zhttp.base.utils.Util;

/**
 * 返回string 类型数据的回调基类
 */
public abstract class StringCallback<T> extends CommonCallback<T> {
    static {
        Covode.recordClassIndex(194264);
    }

     @Override
    public T parseResponse(HttpResponse resp) throws Exception {
        HttpConverter httpConverter = HttpManager.getInstance().getHttpConverter();
        Object t;
        if (resp.getBodyByte() != null && resp.getBodyByte().length > 0) {
            UUZNetLog.d("UUrequest", "buildRequestBody getAesByte Url=" + resp.getUrl());
            // The converter receives the runtime callback class and null request params; the
            // overload below passes the request's CommonParams here instead.
            t = httpConverter.toObject(getClass(), resp.getBodyByte(), null);
        } else {
            UUZNetLog.d("UUrequest", "buildRequestBody Url=" + resp.getUrl());
            t = httpConverter.toObject(getClass(), resp.getBodyString());
        }
        Util.checkNotNull(t);
        return (T) t;
    }

    @Override
    public T parseResponse(HttpResponse resp, CommonParams extra) throws Exception {
        HttpConverter httpConverter = HttpManager.getInstance().getHttpConverter();
        Object t;
        if (resp.getBodyByte() != null && resp.getBodyByte().length > 0) {
            UUZNetLog.d("UUrequest", "buildRequestBody getAesByte Url=" + resp.getUrl());
            // Only the byte path gets extra; e.g. an empty byte array with a string body falls to
            // the string branch, and extra is not used.
            t = httpConverter.toObject(getClass(), resp.getBodyByte(), extra);
        } else {
            UUZNetLog.d("UUrequest", "buildRequestBody Url=" + resp.getUrl());
            t = httpConverter.toObject(getClass(), resp.getBodyString());
        }
        Util.checkNotNull(t);
        return (T) t;
    }
}
