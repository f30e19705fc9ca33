package com.bytedance.ee.bear.bitable.card.view.form

import com.bytedance.ee.bear.bitable.share.model.CommentShareModel
import com.bytedance.ee.bear.bitable.share.sharepanel.BitableSharePanelFragment
import com.bytedance.ee.bear.document.DocumentPlugin

/** Opens the share panel of a base's record. */
class BitableSharePlugin : DocumentPlugin() {
    /** fullScreen shows the panel as a page in place of a sheet. */
    fun showSharePanel(model: CommentShareModel, fullScreen: Boolean) {
        BitableSharePanelFragment.newInstance(model, fullScreen, docViewModel.originUrl)
            .show(activity.supportFragmentManager, BitableSharePanelFragment.TAG)
    }
}
