/*
 * Renders the Lynx "universal-card-avatar" element as a UDAvatar view. Lynx passes a "props" map
 * to setContent, which converts it to AvatarProps and picks one of three paths: a placeholder
 * drawable when personID is empty, an immediate image load when avatarKey is set, or a background
 * ChatterFetchTask that looks up the avatar key by chatter id and then loads on the UI thread.
 * Both loading paths end in loadAvatar, which builds a square AvatarImage request and hands it to
 * ImageLoader with a shared failure-logging listener and the same placeholder as the error
 * drawable.
 */
package com.norriren.component.card.component.avatar

import android.content.Context
import android.widget.ImageView
import com.norriren.component.card.CardManager
import com.norriren.component.card.component.converter.PropsConverter
import com.norriren.component.universe_design.image.UDAvatar
import com.norriren.framework.thread.CoreThreadPool
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.base.TraceEvent
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.api.DataSource
import com.ss.android.lark.image.api.RequestListener
import com.ss.android.lark.image.api.Target
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.openplatform.common.util.UiThreadUtil
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger

class UniversalCardLynxAvatarUI(context: LynxContext) :
    LynxUI<UDAvatar>(context) {

    companion object {
        @JvmStatic
        fun getBehavior(): Behavior {
            return AvatarBehavior()
        }

        /**
         * The tag string is the element name this Behavior registers, and each createUI call
         * returns a new UI instance.
         */
        private class AvatarBehavior : Behavior("universal-card-avatar") {
            override fun createUI(context: LynxContext): LynxUI<*> {
                return UniversalCardLynxAvatarUI(context)
            }
        }
    }

    /**
     * createView delegates here, so the avatar view is built in one place.
     */
    protected open fun createAvatar(context: Context): UDAvatar = UDAvatar(context)

    /**
     * A single listener instance is shared by every load this UI starts.
     */
    private val mAvatarLoadListener = AvatarLoadListener()

    class AvatarLoadListener : RequestListener<Any, Any> {
        override fun onLoadFailed(
            e: Exception?,
            model: Any?,
            target: Target<Any>?,
            isFirstResource: Boolean
        ): Boolean {
            // Only AvatarImage models are logged, which is the model type loadAvatar passes. Both
            // callbacks return false, and the success callback does nothing else.
            if (model is AvatarImage) {
                ComponentLogger.trace(
                    "modules/biz/openplatform/universalcard/",
                    "UniversalCardLynxAvatarUI\$mAvatarLoadListener\$1",
                    "55"
                )
                Log.e("UniversalCardLynxAvatarUI", "load avatar failed", e)
            }
            return false
        }

        override fun onResourceReady(
            resource: Any?,
            model: Any?,
            target: Target<Any>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    override fun createView(context: Context?): UDAvatar {
        // The `!!` throws if Lynx passes a null context.
        return createAvatar(context!!)
    }

    fun loadAvatar(avatarKey: String?, chatterId: String?, size: Int) {
        // size is treated as dp and converted through UIHelper.dp2px, and the same pixel value is
        // used for both width and height, so the request is always square.
        val dpSize = UIHelper.dp2px(size)
        // A null avatarKey becomes an empty string. This happens when ChatterFetchTask finds no
        // entry for the chatter.
        val image = AvatarImage.Builder
            .obtain(avatarKey ?: "", chatterId, dpSize, dpSize)
            .build()
        // Reads the context from view, so it must run after createView. If the load fails,
        // card_avatar_placeholder is shown with CENTER_CROP.
        ImageLoader.with(view.context)
            .load(image)
            .listener(mAvatarLoadListener)
            .error(R.drawable.card_avatar_placeholder)
            .setErrorScaleType(ImageView.ScaleType.CENTER_CROP)
            .into(view)
    }

    @LynxProp(name = "props")
    fun setContent(props: ReadableMap?) {
        TraceEvent.beginSection("UniversalCardLynxAvatarUI.setContent")
        if (props == null) {
            ComponentLogger.trace("modules/biz/openplatform/universalcard/", "UniversalCardLynxAvatarUI", "80")
            Log.i("UniversalCardLynxAvatarUI", "props null")
            return
        }
        var avatarProp: AvatarProps? = null
        // A conversion exception is logged and leaves avatarProp null, so the check below handles
        // a failed conversion the same way as an empty result.
        try {
            avatarProp = PropsConverter.convert(props, AvatarProps::class.java)
        } catch (throwable: Throwable) {
            ComponentLogger.trace("modules/biz/openplatform/universalcard/", "UniversalCardLynxAvatarUI", "87")
            Log.e("UniversalCardLynxAvatarUI", "props from lynx transform failed", throwable)
        }
        if (avatarProp == null) {
            ComponentLogger.trace("modules/biz/openplatform/universalcard/", "UniversalCardLynxAvatarUI", "90")
            Log.e("UniversalCardLynxAvatarUI", "setContent fail, content is empty")
            return
        }
        val chatterId = avatarProp.personID
        val avatarKey = avatarProp.avatarKey
        // With no personID, no load is started and only the placeholder is shown. A key lookup is
        // attempted only when there is an id but no avatarKey.
        if (chatterId.isNullOrEmpty()) {
            ComponentLogger.trace("modules/biz/openplatform/universalcard/", "UniversalCardLynxAvatarUI", "96")
            Log.i("UniversalCardLynxAvatarUI", "userId is empty")
            view.setImageDrawable(UIHelper.getDrawable(R.drawable.card_avatar_placeholder))
        } else {
            if (avatarKey.isNullOrEmpty()) {
                // The chatter lookup runs on the cached pool, not the calling thread. The task
                // holds this UI and the props until it finishes.
                CoreThreadPool.getDefault()
                    .cachedThreadPool
                    .execute(ChatterFetchTask(chatterId, this, avatarProp))
            } else {
                loadAvatar(avatarKey, chatterId, avatarProp.size)
            }
        }
        TraceEvent.endSection("UniversalCardLynxAvatarUI.setContent")
    }

    // Looks up the chatter's avatar key off the main thread, then loads the avatar on the UI thread.
    private class ChatterFetchTask(
        private val mChatterId: String,
        private val mAvatarUI: UniversalCardLynxAvatarUI,
        private val mAvatarProp: AvatarProps
    ) : Runnable {

        override fun run() {
            // If there is no dependency or the lookup returns null, the task exits and no load is
            // started, so the view keeps whatever it showed before.
            val map = CardManager.getDependency()?.getChatterByIds(listOf(mChatterId)) ?: return
            UiThreadUtil.runOnUiThread(Runnable {
                // The map is keyed by personID, which is the same value setContent passed as
                // mChatterId.
                val chatterInfo = map.get(mAvatarProp.personID)
                mAvatarUI.loadAvatar(chatterInfo?.avatarKey, mChatterId, mAvatarProp.size)
            })
        }
    }
}
