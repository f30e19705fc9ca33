package com.bytedance.ee.bear.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.bytedance.ee.bear.content.expand.ExpandWrapper
import com.bytedance.ee.bear.domain.BearUrl
import com.bytedance.ee.log.Logger
import com.ss.android.lark.utils.LarkContext
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The docs router. A path ("/doc/vote/activity") opens the page registered for it, with the
 * postcard's extras; a docs link passes each interceptor first, and opens outside the docs pages
 * when none takes it.
 */
@Singleton
class CardRouter @Inject constructor() {
    private val pages = ConcurrentHashMap<String, Class<out Activity>>()
    private val interceptors = CopyOnWriteArrayList<RouteInterceptor>()

    fun register(path: String, page: Class<out Activity>) {
        pages[path] = page
    }

    /** One interceptor of each kind; a later one replaces an earlier one of its class. */
    fun addInterceptor(interceptor: RouteInterceptor) {
        interceptors.removeAll { it.javaClass == interceptor.javaClass }
        interceptors.add(interceptor)
    }

    fun build(path: String): Postcard = Postcard(this, path)

    fun buildCard(path: String): Postcard = build(path)

    fun open(url: String?) = open(url, null)

    fun openUrl(url: String?) = open(url, null)

    fun route(url: String?, bean: RouteBean?) = open(url, bean)

    /**
     * Opens a docs link: an interceptor may take it; else the page registered for its kind
     * ("/doc", "/wiki" or "/drive", with "/expand" when the bean asks for it, then "/activity")
     * shows it, or it is viewed as a link.
     */
    fun open(url: String?, bean: RouteBean?) {
        if (url.isNullOrEmpty()) return
        val context = LarkContext.getApplication()
        val bearUrl = BearUrl.parse(url)
        if (interceptors.any { it.onIntercept(context, bearUrl, bean) }) return
        val kind = when (bearUrl?.objType ?: 0) {
            0 -> null
            16 -> "/wiki"
            12 -> "/drive"
            else -> "/doc"
        }
        val page = kind?.let { pages[it + (if (bean?.isExpand == true) "/expand" else "") + "/activity"] }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        page?.let { intent.setClass(context, it).putExtra(ExpandWrapper.EXTRA_EXPAND, bean?.isExpand == true) }
        bean?.extras?.let { intent.putExtras(it) }
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            Logger.e(TAG, "nothing opens $url", e)
        }
    }

    internal fun navigate(context: Context, postcard: Postcard): Boolean {
        val page = pages[postcard.path]
        if (page == null) {
            Logger.e(TAG, "no page for ${postcard.path}")
            return false
        }
        val intent = Intent(context, page).putExtras(postcard.extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        if (context is Activity && postcard.enterAnim != 0) {
            context.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
        }
        return true
    }

    /** A route being built: its path and the extras the opened page reads. */
    class Postcard internal constructor(private val router: CardRouter, val path: String) {
        internal val extras = Bundle()
        internal var enterAnim = 0
        internal var exitAnim = 0

        fun withExtra(key: String, value: Any?): Postcard = withParam(key, value)

        fun withInt(key: String, value: Int): Postcard = withParam(key, value)

        fun putExtra(key: String, value: Parcelable?): Postcard = withParam(key, value)

        fun withParam(key: String, value: Any?): Postcard {
            when (value) {
                null -> extras.remove(key)
                is Int -> extras.putInt(key, value)
                is Long -> extras.putLong(key, value)
                is Boolean -> extras.putBoolean(key, value)
                is String -> extras.putString(key, value)
                is Parcelable -> extras.putParcelable(key, value)
                is Serializable -> extras.putSerializable(key, value)
                else -> extras.putString(key, value.toString())
            }
            return this
        }

        fun withTransition(enterAnim: Int, exitAnim: Int): Postcard {
            this.enterAnim = enterAnim
            this.exitAnim = exitAnim
            return this
        }

        fun navigate(): Boolean = router.navigate(LarkContext.getApplication(), this)

        fun open(): Boolean = navigate()
    }

    companion object {
        private const val TAG = "CardRouter"
    }
}
