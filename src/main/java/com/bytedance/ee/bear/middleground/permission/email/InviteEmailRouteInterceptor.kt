/*
 * Decides whether a document link must first pass through InviteEmailRouteActivity for
 * email-invite authorization. onIntercept lets the link through unchanged when either token is
 * missing, when the route data already carries KEY_HAS_AUTH, or when the disk cache maps this
 * document token to the same invite token. Otherwise it sends the link, with the flag set, to the
 * activity and reports the link as handled.
 */
package com.bytedance.ee.bear.middleground.permission.email

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.bytedance.ee.bear.diskmanager.DiskCacheManager
import com.bytedance.ee.bear.domain.BearUrl
import com.bytedance.ee.bear.middleground.permission.email.InviteEmailRouteActivity.Companion.SCENE
import com.bytedance.ee.bear.route.RouteBean
import com.bytedance.ee.bear.route.RouteInterceptor
import com.bytedance.ee.log.Logger

class InviteEmailRouteInterceptor : RouteInterceptor() {

    override fun routePath(bearUrl: BearUrl?, bean: RouteBean?): String? {
        return InviteEmailRouteActivity.ROUTE_PATH
    }

    override fun onIntercept(context: Context?, bearUrl: BearUrl?, bean: RouteBean?): Boolean {
        if (bearUrl?.inviteToken.isNullOrEmpty() || bearUrl?.token.isNullOrEmpty())
            return false
        // route() below sets this flag, so the activity's own reopening of the link is not caught
        // a second time.
        if (bean?.getBundle()?.getBoolean(InviteEmailRouteActivity.KEY_HAS_AUTH, false) == true) {
            Logger.info(TAG, "onIntercept()...has auth.")
            return false
        }
        // The cached pair is written by the activity after a successful request; a different
        // invite token for the same document still routes through authorization.
        if (TextUtils.equals(
                DiskCacheManager.getKvRepo(SCENE).getString(bearUrl?.token ?: ""),
                bearUrl?.inviteToken
        )) {
            Logger.info(TAG, "onIntercept()...cache auth.")
            return false
        }
        route(context, bearUrl, bean)
        // Returning true tells the router that this interceptor has taken over navigation.
        return true
    }

    fun route(context: Context?, bearUrl: BearUrl?, bean: RouteBean?) {
        Logger.info(TAG, "route()...")

        // A null bean is replaced with a new one, and a missing bundle is created, so the flag can
        // always be stored.
        val _bean = bean ?: RouteBean()
        if (_bean.getBundle() == null) {
            _bean.setBundle(Bundle())
        }
        _bean.getBundle().run {
            putBoolean(InviteEmailRouteActivity.KEY_HAS_AUTH, true)
        }
        createRequest(bearUrl, bean)
            .putExtra(InviteEmailRouteActivity.KEY_BEAR_URL, bearUrl)
            .putExtra(InviteEmailRouteActivity.KEY_BEAN, _bean)
            .navigate()
    }

    companion object {

        const val TAG = "InviteEmailRouteInterceptor"
    }
}
