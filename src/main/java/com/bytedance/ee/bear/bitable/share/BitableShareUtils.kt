package com.bytedance.ee.bear.bitable.share

import android.content.Context
import com.bytedance.ee.bear.bitable.share.sharepanel.ShareParams
import com.bytedance.ee.bear.share.EShareType
import com.ss.android.lark.kacrc.R

object BitableShareUtils {
    @JvmStatic
    fun buildShareTitle(context: Context, shareType: EShareType): String = context.getString(
        if (shareType == EShareType.Record) R.string.Bitable_ShareSingleRecord_Title else R.string.Bitable_Share_Title
    )

    @JvmStatic
    fun buildShareDescription(context: Context, shareType: EShareType, params: ShareParams): String =
        if (shareType == EShareType.Record) context.getString(R.string.Bitable_ShareSingleRecord_Desc, params.docName) else params.docName
}
