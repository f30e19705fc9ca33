package com.bytedance.ee.bear.jsbridge;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.log.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * The T of JsTypedHandler<T> as the handler's class (or a superclass) implements it; a type
     * variable there is looked up in the type arguments its subclasses gave.
     */
    private static Type dataType(Class<?> cls) {
        Map<TypeVariable<?>, Type> arguments = new HashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType) {
                    Type raw = ((ParameterizedType) itf).getRawType();
                    if (raw instanceof Class && JsTypedHandler.class.isAssignableFrom((Class<?>) raw)) {
                        Type type = ((ParameterizedType) itf).getActualTypeArguments()[0];
                        while (type instanceof TypeVariable && arguments.containsKey(type)) {
                            type = arguments.get(type);
                        }
                        return type instanceof TypeVariable ? null : type;
                    }
                }
            }
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                TypeVariable<?>[] variables = c.getSuperclass().getTypeParameters();
                Type[] actual = ((ParameterizedType) superType).getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    arguments.put(variables[i], actual[i]);
                }
            }
        }
        return null;
    }
}
