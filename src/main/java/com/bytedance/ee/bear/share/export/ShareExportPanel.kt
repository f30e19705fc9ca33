package com.bytedance.ee.bear.share.export

/** Offers the shared content exported (as an image or a file) from the share panel. */
interface ShareExportPanel {
    fun showExportPanel()
}
