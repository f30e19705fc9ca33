/*
 * Shows or hides the small round avatar that marks a feed item's mention. It picks a border
 * drawable from the mention type and loads the avatar image into a fixed 22dp square.
 */
package com.ss.android.lark.team.feed

import android.content.Context
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.bytedance.covode.number.Covode
import com.norriren.component.ui.imageview.LKUIRoundedImageView2
import com.ss.android.lark.biz.im.api.FeedPreviewInfo
import com.ss.android.lark.image.ImageManager
import com.ss.android.lark.image.entity.LoadParams
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.util.UIResourceHelper
import kotlin.jvm.JvmStatic

object FeedAtAvatar {
    init {
        Covode.recordClassIndex(157425)
    }

    @JvmStatic
    fun bindAtInfo(
        avatar: LKUIRoundedImageView2,
        info: FeedPreviewInfo.AtInfo?
    ) {
        val context: Context = avatar.getContext()
        // Only USER and ALL mentions get a border. A null info or any other type yields null,
        // which hides the view below.
        val drawable = when (info?.type) {
            FeedPreviewInfo.AtInfo.AtType.USER -> AppCompatResources.getDrawable(context, R.drawable.feed_at_user)
            FeedPreviewInfo.AtInfo.AtType.ALL -> AppCompatResources.getDrawable(context, R.drawable.feed_at_all)
            else ->  null
        }
        // The view is hidden unless both a border and an avatar key exist, so a stale image never
        // shows.
        if (drawable == null || info?.avatarKey.isNullOrEmpty()) {
            avatar.visibility = View.GONE
            return
        }
        avatar.visibility = View.VISIBLE
        val size = UIResourceHelper.dp2px(context, 22.0f).toInt()
        // Here info cannot be null, because the drawable is non-null only when info?.type matched.
        // A missing id falls back to an empty string.
        ImageManager.getInstance().loadAvatar(context, avatar, info?.avatarKey, info?.id ?: "", LoadParams().width(size).height(size))
        avatar.setBorderDrawable(drawable)
    }
}
