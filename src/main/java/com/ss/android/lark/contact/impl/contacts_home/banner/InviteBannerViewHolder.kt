/*
 * Fills a RecyclerView row with an invite banner view fetched from the UG dependency. bindBanner
 * does nothing when the same user is bound and the container already has children. Otherwise it
 * records the user, clears the row and requests the banner, which needs the container's context to
 * be a ComponentActivity. The callback attaches the view only if the activity is still alive and
 * lastUserId still matches the user captured at request time, so a late reply for an earlier
 * account is dropped.
 */
package com.ss.android.lark.contact.impl.contacts_home.banner

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.contact.ContactSdk
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ViewUtils
import com.suite.lark.component.logger.location.LogLocation

class InviteBannerViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container) {
    /**
     * The user this row was last bound for, compared in onSuccess to discard stale banners.
     */
    var lastUserId: String? = null

    fun bindBanner() {
        val userId = ContactSdk.getInstance().getLoginDependency().getCurrentUserId()
        if (userId == lastUserId && container.childCount != 0) {
            return
        }
        // This is set before the fetch, so a later bindBanner for another user makes the pending
        // callback see userChanged.
        lastUserId = userId
        container.removeAllViews()
        val activity: ComponentActivity
        if (container.context is ComponentActivity) {
            activity = container.context as ComponentActivity
        } else {
            val err = "context is not activity: ${container.context}"
            LogLocation.record("modules/biz/core/contact/", "InviteBannerViewHolder", "26")
            Log.e("InviteBannerViewHolder", err)
            return
        }
        ContactSdk.getInstance().getUGDependency()
            .fetchContactInviteBanner(activity, object : IGetDataCallback<View> {
                override fun onSuccess(data: View?) {
                    val alive = ViewUtils.isActivityAlive(activity)
                    val userChanged = userId != lastUserId
                    LogLocation.record("modules/biz/core/contact/", "InviteBannerViewHolder\$onBind\$1", "34")
                    Log.i("InviteBannerViewHolder", "fetchContactInviteBanner success, alive: $alive, userChanged: $userChanged")
                    if (alive && !userChanged && data != null) {
                        // A view can have only one parent, so it is detached from any earlier
                        // container before addView.
                        if (data.parent != null && data.parent is ViewGroup) {
                            (data.parent as ViewGroup).removeView(data)
                        }
                        container.removeAllViews()
                        container.addView(data)
                    }
                }

                override fun onError(err: ErrorResult) {
                    LogLocation.record("modules/biz/core/contact/", "InviteBannerViewHolder\$onBind\$1", "48")
                    Log.i("InviteBannerViewHolder", "fetchContactInviteBanner error: $err")
                }
            })
    }
}
