package com.ss.android.lark.chatsetting.impl.common_view.page

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.core.Piece
import com.ss.android.lark.ui.CommonTitleBar

/** One chat settings page: its title and its sections of item keys. */
abstract class ChatSettingPageConfig(private val titleRes: Int, private val sections: List<Section>) {
    /** A named run of items; the keys are the items' numbers, as SettingItemProviders know them. */
    class Section(private val titleRes: Int, private val itemKeys: List<String>) {
        fun getTitle(): Int = titleRes

        fun getItemKeys(): List<String> = itemKeys
    }

    protected var arguments: Bundle? = null

    fun setup(arguments: Bundle) {
        this.arguments = arguments
    }

    fun getSections(): List<Section> = sections

    /** A piece over the title bar; none by default. */
    open fun getTopPiece(): Piece? = null

    /** The title bar, which closes the page. */
    fun getTitlePiece(): Piece = object : Piece() {
        override fun onCreateView(context: Context): View = CommonTitleBar(context).apply {
            setTitle(titleRes)
            setLeftClickListener { host?.activity?.finish() }
        }
    }

    open fun onPageResume() {
    }

    companion object {
        /** The item numbers the app's chat settings items go by. */
        const val ITEM_TRANSLATE_ASSISTANT = "1"
        const val ITEM_SELF_DESTRUCT_TIMER = "2"
        const val ITEM_SHARE_GROUP = "3"

        val GENERAL = Section(R.string.Lark_Group_Settings_General, listOf(ITEM_TRANSLATE_ASSISTANT))
    }
}
