package com.ss.android.lark.passport.signinsdk_api.qrcode

import android.content.Context

/** Where a scanned code came in: the page that scanned it. */
class QrCodeScanContext(val context: Context)
