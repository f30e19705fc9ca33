/*
 * Builds the Bitable share panel on top of the base share delegate and adds record-level sharing.
 * setupShareItems sets the title and first draws every share item as non-clickable. For record
 * shares, loadRecordShareToken then fetches a record share token, turns it into an https
 * "record/<token>" URL through buildRecordShareUrl, and re-enables the items through
 * refreshShareView. A QR code item is added when a settings flag is on, and share links that the
 * base class declines open a QR code panel. The toggle listener redraws the items and can rebuild
 * the URL once.
 */
package com.bytedance.ee.bear.bitable.share.sharepanel

import android.net.Uri
import android.widget.CompoundButton
import android.widget.Toast
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.bitable.share.BitableShareHost
import com.bytedance.ee.bear.bitable.share.BitableShareUtils
import com.bytedance.ee.bear.bitable.share.ShareReporter
import com.bytedance.ee.bear.bizwidget.shareview.ShareItemModel
import com.bytedance.ee.bear.bizwidget.shareview.ShareState
import com.bytedance.ee.bear.bizwidget.shareview.ShareType
import com.bytedance.ee.bear.share.EShareType
import com.bytedance.ee.bear.share.ShareMetaService
import com.bytedance.ee.bear.share.export.ShareExportPanel
import com.bytedance.ee.bear.share.export.ShareHost
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper
import io.reactivex.functions.Consumer
import org.koin.java.KoinJavaComponent

open class BitableSharePanelDelegate(host: ShareHost, private val recordId: String) : BaseSharePanelDelegate(host), CompoundButton.OnCheckedChangeListener {
    private var shareHost: BitableShareHost? = null

    /**
     * Holds the fetched record token. It is set only when the fetch returns a non-empty value, and
     * onCheckedChanged rebuilds the URL from it.
     */
    @JvmField
    var recordShareToken: String = ""

    private var waitingUrlUpdate = false

    override fun setupShareItems() {
        super.setupShareItems()
        this.hostFragment().setShareTitle(BitableShareUtils.buildShareTitle(hostFragment().requireContext(), shareMeta().shareType))
        // Items stay non-clickable until a record token arrives or the toggle turns them on.
        updateShareView(false)
        ShareReporter.reportPanelShow()
    }

    override fun loadRecordShareToken() {
        super.loadRecordShareToken()
        // Other share types keep the URL from the base class.
        if (shareMeta().shareType == EShareType.Record) {
            compositeDisposable().add(KoinJavaComponent.get<ShareMetaService>(ShareMetaService::class.java).fetchRecordShareMeta(shareParams().token, shareParams().tableId, recordId)
                    .subscribe({
                        // A null or empty token changes nothing, so the items stay in the
                        // NOT_CLICK state set at setup.
                        if (!it.recordShareToken.isNullOrEmpty()) {
                            recordShareToken = it.recordShareToken ?: ""
                            shareParams().url = buildRecordShareUrl(recordShareToken)
                            refreshShareView(true)
                        }
                    }, ShareTokenErrorConsumer))
        }
    }

    override fun getShareLinkText(): String {
        if (shareMeta().shareType == EShareType.Record) {
            // Record shares show no link text.
            return ""
        }
        return super.getShareLinkText()
    }

    override fun showShareTooltip() {
        if (shareMeta().isOpen) {
            Toast.makeText(hostFragment().requireContext(), R.string.Bitable_Share_SelectWhoCanView_Tooltip, Toast.LENGTH_SHORT).show()
        }
    }

    override fun syncShareUrl() {
        // This uses the bitable meta token, while the record path uses recordShareToken. An empty
        // token keeps the current URL, and the state is reported either way.
        if (shareParams().bitableShareMeta.shareToken.isNotEmpty()) {
            shareParams().url = buildRecordShareUrl(shareParams().bitableShareMeta.shareToken)
        }
        ShareReporter.reportShareState(shareMeta().shareType, shareParams().bitableShareMeta.isOpen)
    }

    override fun getShareExportPanel(): ShareExportPanel? {
        return shareHost as ShareExportPanel?
    }


    override fun getShareDescription(): String {
        return (BitableShareUtils.buildShareDescription(hostFragment().requireContext(), shareMeta().shareType, shareParams()))
    }

    override fun buildRecordShareUrl(shareToken: String): String {
        return Uri.Builder()
                .scheme("https")
                .authority(shareDomain())
                .path("record/$shareToken")
                .apply {
                    for (entry in urlQueryParams()) {
                        appendQueryParameter(entry.key, entry.value)
                    }
                }.build()
                .toString()
    }

    override fun updateShareView(show: Boolean) {
        // Without this guard, calls made before the share host is ready would touch an
        // uninitialised host.
        if (!isShareHostInitialized()) {
            Logger.w(TAG, "updateExternalShareView failed due to shareHost unInitialized")
            return
        }
        updateShareSwitch(show)
        // The copy lets the QR item be inserted without changing the fragment's list, but the item
        // objects are shared, so the state changes below affect them.
        val shareItems = hostFragment().getShareItems().toMutableList()
        val isRecordShareOptEnabled: Boolean = AppSettings.getInstance().isEnabled("base.record.share_opt.enable")
        // The QR code entry goes in as the third share item
        if (isRecordShareOptEnabled && shareItems.size > 1) {
            shareItems.add(2, ShareItemModel(ShareType.QRCode, R.drawable.ud_icon_qr_outlined, hostFragment().requireContext().getString(R.string.Bitable_ShareSingleRecord_Sharing_ShareTo_QRCode_Option), ShareState.SHOW))
        }
        // Every item, the QR item included, gets the same state.
        if (!show) {
            shareItems.forEach {
                it.state = ShareState.NOT_CLICK
            }
        } else {
            shareItems.forEach {
                it.state = ShareState.SHOW
            }
        }
        hostFragment().setShareItems(shareItems)
        hostFragment().showLoading(false)
    }

    /**
     * Fetch errors are only logged, so the URL and the items keep their earlier state.
     */
    object ShareTokenErrorConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Logger.e(TAG, "fetchShareRecordToken error", it)
        }
    }

    open fun showQrCodePanel(link: String?) {
        ShareReporter.reportItemClick(ITEM_SHARE_QR_CODE, EShareType.Record)
        // With a null link, only the click is reported.
        if (link != null) {
            // Tags the link as opened from a record QR code, e.g. "…/record/abc?x=1" becomes
            // "…?x=1&ccm_open_type=record_qrcode&from=record_qrcode".
            var qrLink = Uri.parse(link).buildUpon().appendQueryParameter("ccm_open_type", "record_qrcode").appendQueryParameter("from", "record_qrcode").build().toString()
            // The V2 panel takes an extra null argument and DownloadQrCodeAction, while the older
            // panel takes ShowQrCodeAction. Both report the same save event.
            if (QrCodePanelSettings.isV2Enabled()) {
                val qrCodePanel = FormsQRCodePanelFragmentV2.newInstance(shareParams().docName, shareParams().bannerURL, null, qrLink, shareParams().token, UIHelper.mustacheFormat(R.string.Bitable_ShareSingleRecord_Sharing_ScanCode_Desc, "APP_DISPLAY_NAME", UIHelper.getAppName()))
                qrCodePanel.setOnDownloadListener(DownloadQrCodeAction)
                qrCodePanel.show(hostFragment().requireActivity().supportFragmentManager, TAG)
            } else {
                val qrCodePanel =
                        FormsQRCodePanelFragment.newInstance(shareParams().docName, shareParams().bannerURL, qrLink, shareParams().token, UIHelper.mustacheFormat(R.string.Bitable_ShareSingleRecord_Sharing_ScanCode_Desc, "APP_DISPLAY_NAME",
                                UIHelper.getAppName()))
                qrCodePanel.setOnDownloadListener(ShowQrCodeAction)
                qrCodePanel.show(hostFragment().requireActivity().supportFragmentManager, TAG)
            }
        }
    }

    override fun handleShareLink(shareLink: String?): Boolean {
        if (!isShareHostInitialized()) {
            Logger.w(TAG, "onQRCode failed due to shareHost unInitialized")
            return false
        }
        // Only links the base class declines reach the QR panel. The method returns true only when
        // that panel was opened.
        if (super.handleShareLink(shareLink)) return false
        showQrCodePanel(shareLink)
        return true
    }

    fun refreshShareView(isOpen: Boolean) {
        updateShareView(isOpen)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isOpen: Boolean) {
        refreshShareView(isOpen)
        // The rebuild happens only while waitingUrlUpdate is set and the meta token is non-empty.
        // Clearing the flag makes it a one-time rebuild.
        if (waitingUrlUpdate && shareMeta().shareToken.isNotEmpty()) {
            waitingUrlUpdate = false
            shareParams().url = buildRecordShareUrl(recordShareToken)
        }
    }

    /**
     * Passed to the panel as its download listener, so each save is reported as a record QR code
     * save.
     */
    object DownloadQrCodeAction : Function0<Unit> {
        override fun invoke() {
            ShareReporter.reportItemClick(ITEM_QR_CODE_SAVE, EShareType.Record)
        }
    }

    object ShowQrCodeAction : Function0<Unit> {
        override fun invoke() {
            ShareReporter.reportItemClick(ITEM_QR_CODE_SAVE, EShareType.Record)
        }
    }

    companion object {
        /**
         * Used as the log tag and as the fragment tag for the QR panels.
         */
        private const val TAG = "BitableShareCardV2FragmentDelegate"
        private const val ITEM_SHARE_QR_CODE = "share_qrcode"
        private const val ITEM_QR_CODE_SAVE = "download_qrcode"
    }

}
