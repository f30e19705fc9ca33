package com.bytedance.ee.bear.bitable.pro

import android.os.Bundle
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.document.bitable.BitableProParams

/** Shows the base's advanced-permission panel over the page. */
class BitableProPlugin : DocumentPlugin() {
    fun showBitableProFragment(
        token: String?,
        ownerUid: String?,
        openDefaultRole: Boolean,
        params: BitableProParams,
        tables: List<String>?,
        blocks: List<String>?
    ) {
        if (isUIContainerDetached) return
        val args = Bundle().apply {
            putString(BitableProFragment.ARG_TOKEN, token)
            putString(BitableProFragment.ARG_OWNER, ownerUid)
            putBoolean(BitableProFragment.ARG_DEFAULT_ROLE, openDefaultRole)
            putSerializable(BitableProFragment.ARG_PARAMS, params)
            putInt(BitableProFragment.ARG_TABLES, tables?.size ?: 0)
            putInt(BitableProFragment.ARG_BLOCKS, blocks?.size ?: 0)
        }
        uiContainer.attach(this, instantiateFragment(BitableProFragment::class.java, args))
    }
}
