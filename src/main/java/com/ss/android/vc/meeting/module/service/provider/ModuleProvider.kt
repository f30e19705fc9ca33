package com.ss.android.vc.meeting.module.service.provider

import android.app.Activity
import android.content.Context
import com.ss.android.lark.utils.findActivity
import java.util.WeakHashMap

/**
 * Finds the meeting services (such as the folding service) that serve the Activity behind a
 * context. A meeting registers its services on the activity that hosts it, and unregisters them
 * when it ends; an Activity with none registered gets null.
 */
object ModuleProvider {
    private val services = WeakHashMap<Activity, MutableList<Any>>()

    @JvmStatic
    fun register(activity: Activity, service: Any) = synchronized(services) {
        services.getOrPut(activity) { mutableListOf() }.add(service)
    }

    @JvmStatic
    fun unregister(activity: Activity, service: Any) = synchronized(services) {
        services[activity]?.remove(service)
    }

    @JvmStatic
    fun <T> getService(context: Context?, clazz: Class<T>): T? {
        val activity = context?.findActivity() ?: return null
        synchronized(services) {
            return services[activity]?.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }
        }
    }

    @JvmStatic
    fun <T> getModule(context: Context?, clazz: Class<T>): T? = getService(context, clazz)

    @JvmStatic
    fun <T> get(context: Context?, clazz: Class<T>): T? = getService(context, clazz)

    @JvmStatic
    fun <T> find(context: Context?, clazz: Class<T>): T? = getService(context, clazz)
}
