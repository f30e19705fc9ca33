package com.ss.android.lark.widget.photo.preview.utils

import java.util.concurrent.ConcurrentHashMap

/** The preview's optional services (such as picture-in-picture video), registered by their owners. */
class ServiceLocator private constructor() {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    fun <T> get(type: Class<T>): T? = services[type]?.let { type.cast(it) }

    companion object {
        @JvmStatic
        val instance = ServiceLocator()
    }
}
