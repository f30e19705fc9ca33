package com.bytedance.ee.bear.bitable.share

import com.bytedance.ee.bear.share.export.ShareExportPanel

/** A base page that can export what its share panel shares. */
interface BitableShareHost : ShareExportPanel
