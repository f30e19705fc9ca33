package com.ss.android.lark.widget.photo.preview

import android.os.Bundle
import com.ss.android.lark.widget.photopicker.entity.PhotoItem

/** What the photo pager shows: the items, the one shown first, and whether the chat is secure. */
class PhotoPagerInitData(
    val photoItem: List<PhotoItem>,
    val currentItem: Int,
    val isSecure: Boolean
) {
    fun toBundle(bundle: Bundle = Bundle()): Bundle {
        bundle.putSerializable(KEY_ITEMS, ArrayList(photoItem))
        bundle.putInt(KEY_CURRENT, currentItem)
        bundle.putBoolean(KEY_SECURE, isSecure)
        return bundle
    }

    companion object {
        private const val KEY_ITEMS = "photo_pager:items"
        private const val KEY_CURRENT = "photo_pager:current"
        private const val KEY_SECURE = "photo_pager:secure"

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoPagerInitData = PhotoPagerInitData(
            (bundle.getSerializable(KEY_ITEMS) as? List<PhotoItem>).orEmpty(),
            bundle.getInt(KEY_CURRENT),
            bundle.getBoolean(KEY_SECURE)
        )
    }
}
