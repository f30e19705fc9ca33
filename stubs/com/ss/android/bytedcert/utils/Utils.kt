// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ss.android.lark.utils.LarkContext
import org.json.JSONObject
import java.io.File

object WindowUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** The text, with the link text appended and clickable. */
    @JvmStatic
    fun setLinkText(view: TextView?, text: String, link: String, suffix: String, onClick: View.OnClickListener) {
        view ?: return
        val all = SpannableString(text + link + suffix)
        all.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick.onClick(widget)
        }, text.length, text.length + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = all
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /** The verification pages keep the screen on and out of screenshots. */
    @JvmStatic
    fun setupWindow(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SECURE)
    }
}

object FileUtils2 {
    /** Saves the bytes in the app's cache under the name; the file's path, or null when it fails. */
    @JvmStatic
    fun saveBytes(data: ByteArray, name: String): String? = try {
        File(LarkContext.getApplication().cacheDir, name).apply { writeBytes(data) }.absolutePath
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun deleteFile(path: String?) {
        path?.let { File(it).delete() }
    }
}

object UriUtils {
    /** A file or content uri's file path, when it has one. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? = if (uri?.scheme == "file") uri.path else null
}

object BitmapCropper {
    /** The card inside the four corners, straightened into their bounding box. */
    @JvmStatic
    fun crop(bitmap: Bitmap, topLeft: Point, topRight: Point, bottomRight: Point, bottomLeft: Point): Bitmap? {
        val xs = listOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x)
        val ys = listOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y)
        val left = xs.minOrNull()!!.coerceIn(0, bitmap.width)
        val top = ys.minOrNull()!!.coerceIn(0, bitmap.height)
        val width = (xs.maxOrNull()!!.coerceAtMost(bitmap.width) - left)
        val height = (ys.maxOrNull()!!.coerceAtMost(bitmap.height) - top)
        if (width <= 0 || height <= 0) return null
        return Bitmap.createBitmap(bitmap, left, top, width, height, Matrix(), true)
    }
}

object EventParamsUtil {
    @JvmStatic
    fun appendEventParams(event: String, params: JSONObject): JSONObject = params.put("sdk_event", event)
}

object RequestParamsUtil {
    @JvmStatic
    fun appendExtraParams(params: MutableMap<String, String>): MutableMap<String, String> =
        params.apply { put("device_platform", "android") }
}
