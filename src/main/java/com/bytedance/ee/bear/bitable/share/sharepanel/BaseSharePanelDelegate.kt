package com.bytedance.ee.bear.bitable.share.sharepanel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.CompoundButton
import com.bytedance.ee.bear.bizwidget.shareview.ShareItemModel
import com.bytedance.ee.bear.bizwidget.shareview.ShareState
import com.bytedance.ee.bear.bizwidget.shareview.ShareType
import com.bytedance.ee.bear.contract.ImService
import com.bytedance.ee.bear.domain.DomainManager
import com.bytedance.ee.bear.share.export.ShareExportPanel
import com.bytedance.ee.bear.share.export.ShareHost
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

/**
 * The logic of a share panel: its items (to a chat, copy the link, more apps), what each does with
 * the link, and the link switch. A greyed item only explains why it does not work yet.
 */
abstract class BaseSharePanelDelegate(private val host: ShareHost) {
    private var params: ShareParams? = null
    private val disposables = CompositeDisposable()

    fun start(params: ShareParams) {
        this.params = params
        setupShareItems()
        loadRecordShareToken()
        syncShareUrl()
    }

    fun stop() {
        disposables.clear()
    }

    fun hostFragment(): ShareHost = host

    fun shareParams(): ShareParams = params ?: throw IllegalStateException("share panel not started")

    fun shareMeta(): BitableShareMeta = shareParams().bitableShareMeta

    fun compositeDisposable(): CompositeDisposable = disposables

    fun isShareHostInitialized(): Boolean = params != null

    fun updateShareSwitch(show: Boolean) {
        host.setShareSwitch(shareMeta().isOpen, this as? CompoundButton.OnCheckedChangeListener)
    }

    /** The docs domain links are shared on; the opened document's host when none is configured. */
    fun shareDomain(): String = DomainManager.getInstance().primaryDomain.ifEmpty { Uri.parse(shareParams().docUrl).host ?: "" }

    fun urlQueryParams(): Map<String, String> = shareParams().queryParams

    open fun setupShareItems() {
        val context = host.requireContext()
        val items = mutableListOf(
            ShareItemModel(ShareType.Chat, R.drawable.ud_icon_forward_outlined, context.getString(R.string.Doc_Share_ToChat), ShareState.SHOW),
            ShareItemModel(ShareType.CopyLink, R.drawable.ud_icon_link_copy_outlined, context.getString(R.string.Doc_Share_CopyLink), ShareState.SHOW),
            ShareItemModel(ShareType.More, R.drawable.ud_icon_more_outlined, context.getString(R.string.Doc_Share_More), ShareState.SHOW)
        )
        host.initShareItems(items)
        host.setShareDescription(getShareDescription())
    }

    open fun loadRecordShareToken() {
    }

    open fun getShareLinkText(): String = shareParams().url

    open fun showShareTooltip() {
    }

    open fun syncShareUrl() {
    }

    open fun getShareExportPanel(): ShareExportPanel? = null

    open fun getShareDescription(): String = shareParams().docName

    open fun buildRecordShareUrl(shareToken: String): String = shareParams().url

    open fun updateShareView(show: Boolean) {
        updateShareSwitch(show)
        host.showLoading(false)
    }

    /** True when the link was taken here: there is none to share. */
    open fun handleShareLink(shareLink: String?): Boolean = shareLink.isNullOrEmpty()

    fun onShareItemClick(item: ShareItemModel) {
        if (item.state == ShareState.NOT_CLICK) {
            showShareTooltip()
            return
        }
        val context = host.requireContext()
        val link = shareParams().url
        when (item.type) {
            ShareType.Chat -> KoinJavaComponent.get(ImService::class.java).shareToIm(shareParams().docName, link, true)
            ShareType.CopyLink -> {
                val text = getShareLinkText().ifEmpty { link }
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(shareParams().docName, text))
                UDToast.show(context, R.string.Doc_Share_LinkCopied)
            }
            ShareType.QRCode -> handleShareLink(link)
            ShareType.More -> context.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
