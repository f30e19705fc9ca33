package com.ss.android.lark.thirdshare.panel

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.norriren.component.universe_design.dialog.UDListDialogController
import com.norriren.component.universe_design.dialog.actionpanel.UDActionPanelBuilder
import com.ss.android.lark.kacrc.R

/** What is shared: a link, or plain text. */
sealed class ShareContent(val text: String) {
    class ShareContentUrl(val url: String) : ShareContent(url)

    class ShareContentText(text: String) : ShareContent(text)
}

/** A way to share: to another app, or to the clipboard. */
sealed class ShareAction(val title: Int) {
    object SharedAction : ShareAction(R.string.share_panel_to_app)

    object CopyAction : ShareAction(R.string.share_panel_copy)
}

/** Why sharing failed. */
sealed class ShareError {
    object AppNotInstalledError : ShareError()

    class Failure(val cause: Throwable) : ShareError()
}

/**
 * The share panel: the business's actions in a bottom panel; the chosen one shares the content and
 * the panel reports how it went.
 */
class SharePanel private constructor(private val activity: Activity) {
    private var content: ShareContent? = null
    private var enabled = true
    private val actionList = mutableListOf<ShareAction>()
    private var success: (ShareAction) -> Unit = {}
    private var error: (ShareAction, ShareError) -> Unit = { _, _ -> }
    var business = ""
        private set
    var scene = ""
        private set

    fun setContent(content: ShareContent) { this.content = content }

    fun setBusiness(business: String) { this.business = business }

    fun setScene(scene: String) { this.scene = scene }

    fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    fun actions(block: MutableList<ShareAction>.() -> Unit) { actionList.block() }

    fun onSuccess(block: (ShareAction) -> Unit) { success = block }

    fun onError(block: (ShareAction, ShareError) -> Unit) { error = block }

    fun show() {
        if (!enabled || actionList.isEmpty()) return
        UDActionPanelBuilder(activity)
            .items(actionList.map { activity.getString(it.title) })
            .itemClickListener(UDListDialogController.OnItemClickListener { share(actionList[it]) })
            .show()
    }

    fun share(action: ShareAction) {
        val text = content?.text ?: return
        try {
            when (action) {
                ShareAction.CopyAction -> (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText(scene, text))
                ShareAction.SharedAction -> {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                    if (send.resolveActivity(activity.packageManager) == null) {
                        error(action, ShareError.AppNotInstalledError)
                        return
                    }
                    activity.startActivity(Intent.createChooser(send, null))
                }
            }
            success(action)
        } catch (e: RuntimeException) {
            error(action, ShareError.Failure(e))
        }
    }

    companion object {
        @JvmStatic
        fun sharePanel(activity: Activity, block: SharePanel.() -> Unit): SharePanel = SharePanel(activity).apply(block)
    }
}
