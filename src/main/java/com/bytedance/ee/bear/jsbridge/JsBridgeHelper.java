package com.bytedance.ee.bear.jsbridge;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Calls a typed handler with the page's data: as the text itself when the handler takes a String
 * (or names no type), else parsed from JSON into the type it declares. Data that does not parse
 * reaches the handler as null.
 */
public final class JsBridgeHelper {
    private JsBridgeHelper() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void invoke(String data, JsTypedHandler handler, JsCallback callback) {
        Type type = dataType(handler.getClass());
        Object arg = data;
        if (type != null && type != String.class && type != Object.class) {
            try {
                arg = data == null ? null : JSON.parseObject(data, type);
            } catch (RuntimeException e) {
                Logger.e("JsBridgeHelper", "data is not a " + type, e);
                arg = null;
            }
        }
        handler.handle(arg, callback);
    }

    /** The T of JsTypedHandler<T> as the handler's class (or a superclass) implements it. */
    private static Type dataType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType) {
                    Type raw = ((ParameterizedType) itf).getRawType();
                    if (raw instanceof Class && JsTypedHandler.class.isAssignableFrom((Class<?>) raw)) {
                        return ((ParameterizedType) itf).getActualTypeArguments()[0];
                    }
                }
            }
        }
        return null;
    }
}
