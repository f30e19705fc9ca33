package com.ss.android.lark.passportc.convention

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/** A stand-in for a service whose calls go to the current target, which a session switch moves. */
class ServiceProxy<T>(@Volatile private var target: T, private val type: Class<T>) {
    private val proxy: T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        try {
            method.invoke(target, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    })

    fun getProxy(): T = proxy

    fun setTarget(target: T) {
        this.target = target
    }
}
