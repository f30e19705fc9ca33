/*
 * Pluggable serialisation contract: one toObject turns a response body plus the request's
 * CommonParams into a typed result, the other parses an error string into an instance of an error
 * class, and toString turns an object back into text.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.CommonParams;

public interface HttpConverter {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(194269);
        return true;
    }

    <T> T toObject(Class<?> clazz, byte[] response, CommonParams commonParams) throws Exception;

    /**
     * 解析错误信息
     *
     * @param errorClz error 类
     * @param str       错误信息字符串
     * @return error
     * @throws Exception
     */
    <T> T toObject(Class<?> errorClz, String str) throws Exception;

    /**
     * 将对象转成字符串
     */
    String toString(Object item);

}
