package com.ss.android.lark.search.impl.func.pick.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.widget.BasePicker

/**
 * Picks one user or chat of those the open-search call offered (in the arguments under
 * resultKey); Confirm returns the pick under the same key.
 */
open class UserChatPickerFragment : BaseFragment() {
    open val resultKey = "open_search/picker/user_chat"
    open fun createCallback(): BasePicker.PickCallback = UserChatPickerCallback(this)

    val pickedItems = mutableListOf<SearchBaseInfo>()
    private var confirm: Button? = null

    /** Confirm is enabled once something is picked; disabled asks it to follow the pick. */
    fun updateConfirmState(disabled: Boolean) {
        confirm?.isEnabled = !disabled && pickedItems.isNotEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.search_pick_list, container, false)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val offered = (requireArguments().getSerializable(resultKey) as? List<SearchBaseInfo>).orEmpty()
        val list = root.findViewById<ListView>(R.id.search_pick_list)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_single_choice, offered.map { it.title })
        val callback = createCallback()
        list.setOnItemClickListener { _, _, position, _ -> callback.onItemPicked(offered[position].id, offered[position]) }
        confirm = root.findViewById<Button>(R.id.search_pick_confirm).also {
            it.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra(resultKey, ArrayList(pickedItems)))
                finish()
            }
        }
        root.findViewById<View>(R.id.search_pick_cancel).setOnClickListener { finish() }
        updateConfirmState(true)
        return root
    }
}
