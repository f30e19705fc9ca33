package com.ss.android.lark.core.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.docshost.ProfileLauncher
import com.bytedance.lark.webview.container.impl.WebContainerFragment
import com.bytedance.i18n.claymore.ClaymoreImpl
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.biz.core.api.IProfileLauncherService
import com.ss.android.lark.chat.entity.chatter.Chatter

/** The core module's API: profiles through the profile sheet, web pages in the web container, QR codes. */
@ClaymoreImpl(ICoreApi::class)
class CoreApiImpl : ICoreApi {
    private val profiles = IProfileLauncherService { _, userId, _, _, _ -> ProfileLauncher().openProfile(userId, null) }

    override fun startUserProfile(context: Context, userId: String, chatterType: Chatter.ChatterType?, chatId: String?, source: ContactSource?) =
        profiles.launchProfile(context, userId, chatterType, chatId, source)

    override fun getProfileLauncherService(): IProfileLauncherService = profiles

    override fun getWebFragment(context: Context, url: String, arguments: Bundle?, showTitleBar: Boolean): Fragment =
        WebContainerFragment().apply { this.arguments = Bundle(arguments ?: Bundle()).apply { putString(KEY_URL, url) } }

    override fun encodeQRCode(content: String, width: Int, height: Int, margin: Int): Bitmap? {
        if (content.isEmpty() || width <= 0 || height <= 0) return null
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to margin))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    private companion object {
        const val KEY_URL = "url"
    }
}
