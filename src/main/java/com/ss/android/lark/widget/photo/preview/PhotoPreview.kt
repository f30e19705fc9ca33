package com.ss.android.lark.widget.photo.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import com.ss.android.lark.appreciablelib.Biz
import com.ss.android.lark.appreciablelib.Scene
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.previewanimation.PreviewAnimation

/** Opens the full-screen photo preview (PhotoPagerActivity) over the images of a page. */
object PhotoPreview {
    const val KEY_ANIMATION = "PreviewAnimation:key:name"

    /** The chat whose photos are previewed, for the operations on them. */
    interface OperateListener {
        fun getChatId(): String?
    }

    @JvmStatic
    fun from(items: List<PhotoItem>, index: Int, clickView: View?) = PhotoPreviewBuilder.create(items, index, clickView)

    class PhotoPreviewBuilder private constructor(
        private val items: List<PhotoItem>,
        private val index: Int,
        private val clickView: View?
    ) {
        private var locationInfo: ActivityTransitionLauncher.LocationInfo? = null
        private var secure = false
        private var requestCode = -1

        /** Where the tapped image sits on screen: the preview grows out of it and shrinks back. */
        fun setLocationInfo(info: ActivityTransitionLauncher.LocationInfo?) = apply { locationInfo = info }

        /** A secure chat's images cannot be captured from the preview. */
        fun setSecure(secure: Boolean) = apply { this.secure = secure }

        fun locationInfo(info: ActivityTransitionLauncher.LocationInfo?) = setLocationInfo(info)

        /** With a request code, an activity starts the preview for a result. */
        fun requestCode(code: Int) = apply { requestCode = code }

        /** Where saving is not allowed, the preview cannot be captured either. */
        fun enableSave(enable: Boolean) = setSecure(!enable)

        // The pager has no index, delete, image-action, more or translate controls and no
        // tracking: these options change nothing in it.
        fun showIndex(show: Boolean) = option("show_index", show)
        fun enableDelete(enable: Boolean) = option("delete", enable)
        fun enableImageAction(enable: Boolean) = option("image_action", enable)
        fun enableMore(enable: Boolean) = option("more", enable)
        fun enableTranslate(enable: Boolean) = option("translate", enable)
        fun appreciable(biz: Biz, scene: Scene, position: Int) = option("appreciable", "$biz/$scene/$position")
        fun operateListener(listener: OperateListener?) = option("chat_id", listener?.getChatId())

        @Suppress("UNUSED_PARAMETER")
        private fun option(key: String, value: Any?) = this

        fun start(context: Context) {
            if (context is Activity) start(context)
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, PhotoPagerActivity::class.java)
            val extras = PhotoPagerInitData(items, index, secure).toBundle()
            startBounds()?.let { extras.putParcelable(KEY_ANIMATION, PreviewAnimation.fromBounds(it)) }
            intent.putExtras(extras)
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }

        /** The start bounds: the location info if given, else the tapped view on screen. */
        private fun startBounds(): Rect? {
            locationInfo?.let { return Rect(it.left, it.top, it.left + it.width, it.top + it.height) }
            val view = clickView ?: return null
            if (view.width == 0 || view.height == 0) return null
            val xy = IntArray(2)
            view.getLocationOnScreen(xy)
            return Rect(xy[0], xy[1], xy[0] + view.width, xy[1] + view.height)
        }

        companion object {
            @JvmStatic
            fun create(items: List<PhotoItem>, index: Int, clickView: View?) = PhotoPreviewBuilder(items, index, clickView)
        }
    }
}
