/*
 * Wraps an origin object in a java.lang.reflect.Proxy that implements every interface reachable
 * from the origin's class, its superclasses and their superinterfaces, with this handler receiving
 * each call. setOrigin stores the origin and builds the proxy. invoke forwards each call to the
 * stored origin through invokeHooked. Subclasses override invoke to rewrite arguments and then
 * call super.invoke. Exceptions thrown by the origin are rethrown unchanged when they are
 * Exceptions; anything else becomes a RemoteException.
 */
package com.gardatia.sandbox.controller.control.app.proxy;

import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class ProxyBase implements InvocationHandler {
    static {
        Covode.recordClassIndex(191019);
    }

    // Method.invoke routed through the static hook, which may supply the result instead
    private static Object invokeHooked(Method method, Object target, Object[] args)
            throws Throwable {
        d hookResult = new c()
                .a(110000, "java/lang/reflect/Method",
                        "invoke", method,
                        new Object[]{target, args}, "java.lang.Object",
                        new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "556100540324213415"));
        return hookResult.a() ? hookResult.b() : method.invoke(target, args);
    }

    /**
     * Returns null in three cases: when the origin's class name equals the handler's class name,
     * when no interface is found, or when proxy creation throws (the stack trace is printed). The
     * proxy is defined in the origin's class loader.
     */
    public static Object createProxy(Object origin, ProxyBase proxyBase) {
        try {
            Class<?> cls = origin.getClass();
            if (TextUtils.equals(cls.getName(), proxyBase.getClass().getName()))
                return null;
            Class<?>[] interfaces = getInterfaces(cls);
            if (interfaces == null)
                return null;
            return Proxy.newProxyInstance(cls.getClassLoader(), interfaces, proxyBase);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Depth-first walk. set.add returning false skips an interface already seen, so an interface
     * inherited along two paths is visited once. The outer loop climbs superclasses until
     * getSuperclass returns null.
     */
    private static void getInterface(Class<?> clazz, HashSet<Class<?>> set) {
        do {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (set.add(interfaces[i]))
                    getInterface(interfaces[i], set);
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);
    }

    private static Class<?>[] getInterfaces(Class<?> clazz) {
        HashSet<Class<?>> hashSet = new LinkedHashSet<>();
        getInterface(clazz, hashSet);
        // An empty set yields null, which createProxy treats as "no proxy".
        return (hashSet.size() > 0) ? hashSet.toArray(new Class<?>[hashSet.size()]) : null;
    }

    private Object mOrigin;

    private Object mProxy;

    protected final Object getOrigin() {
        return this.mOrigin;
    }

    public final Object getProxy() {
        return this.mProxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return invokeHooked(method, this.mOrigin, args);
        } catch (InvocationTargetException invocationTargetException) {
            Throwable throwable;
            // A null target exception, or an Error or other non-Exception cause, is replaced by a
            // fresh RemoteException and the original is dropped.
            if ((throwable = invocationTargetException.getTargetException()) == null || !(throwable instanceof Exception))
                throw new RemoteException();
            throw throwable;
        }
    }

    public final Object setOrigin(Object origin) {
        // Passing back the current origin or the current proxy returns the existing proxy without
        // rebuilding it, so the proxy is never wrapped in a second proxy of itself. If createProxy
        // fails, mOrigin is still updated and the returned proxy is null.
        if (this.mProxy != origin && this.mOrigin != origin) {
            this.mOrigin = origin;
            this.mProxy = createProxy(origin, this);
        }
        return this.mProxy;
    }
}
