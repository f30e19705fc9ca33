package com.bytedance.ee.bear.bitable.share.sharepanel

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ee.bear.bizwidget.dialogfragment.BaseDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.norriren.framework.utils.FileSaveUtils
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** A link as a QR code, with its title and hint; the code can be saved as an image. */
open class FormsQRCodePanelFragment : BaseDialogFragment() {
    private var onDownload: (() -> Unit)? = null
    var qrBitmap: Bitmap? = null
        private set

    fun setOnDownloadListener(listener: () -> Unit) {
        onDownload = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bitable_qrcode_panel_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.qrcode_title).text = args.getString(ARG_NAME)
        view.findViewById<TextView>(R.id.qrcode_desc).text = args.getString(ARG_DESC)
        val subTitle = view.findViewById<TextView>(R.id.qrcode_subtitle)
        subTitle.text = args.getString(ARG_SUBTITLE)
        subTitle.visibility = if (subTitle.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        val bitmap = encode(args.getString(ARG_LINK) ?: "")
        qrBitmap = bitmap
        view.findViewById<ImageView>(R.id.qrcode_image).setImageBitmap(bitmap)
        view.findViewById<View>(R.id.qrcode_save).setOnClickListener {
            onDownload?.invoke()
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            val uri = FileSaveUtils.createFileUri(requireContext(), "qrcode_${args.getString(ARG_TOKEN)}.png", "image/png", null)
            val saved = FileSaveUtils.writeStreamToUri(requireContext(), ByteArrayInputStream(out.toByteArray()), uri)
            UDToast.show(requireContext(), if (saved) R.string.Doc_Share_QrCodeSaved else R.string.Doc_Share_QrCodeSaveFailed)
        }
    }

    companion object {
        const val ARG_NAME = "doc_name"
        const val ARG_BANNER = "banner_url"
        const val ARG_SUBTITLE = "sub_title"
        const val ARG_LINK = "link"
        const val ARG_TOKEN = "token"
        const val ARG_DESC = "desc"
        private const val SIZE = 480

        @JvmStatic
        fun encode(link: String): Bitmap {
            val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, SIZE, SIZE)
            val pixels = IntArray(SIZE * SIZE) { if (matrix.get(it % SIZE, it / SIZE)) Color.BLACK else Color.WHITE }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888)
        }

        internal fun arguments(docName: String?, bannerURL: String?, subTitle: String?, link: String, token: String?, desc: String?) =
            Bundle().apply {
                putString(ARG_NAME, docName)
                putString(ARG_BANNER, bannerURL)
                putString(ARG_SUBTITLE, subTitle)
                putString(ARG_LINK, link)
                putString(ARG_TOKEN, token)
                putString(ARG_DESC, desc)
            }

        @JvmStatic
        fun newInstance(docName: String?, bannerURL: String?, link: String, token: String?, desc: String?): FormsQRCodePanelFragment =
            FormsQRCodePanelFragment().apply { arguments = arguments(docName, bannerURL, null, link, token, desc) }
    }
}
