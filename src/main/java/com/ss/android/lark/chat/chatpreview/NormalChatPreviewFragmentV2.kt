package com.ss.android.lark.chat.chatpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.chat.chatpreview.dto.VisiblePosition
import com.ss.android.lark.kacrc.R

/** The previewed chat's messages, opened at the start or the end (visible_position). */
open class NormalChatPreviewFragmentV2 : BaseFragment() {
    protected open fun viewModelClass(): Class<out ChatPreviewViewModel<*, *>> = NormalPreviewViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chat_preview_list, container, false) as ScrollView
        val list = view.findViewById<LinearLayout>(R.id.chat_preview_list)
        val atEnd = arguments?.getInt("visible_position", VisiblePosition.END.ordinal) == VisiblePosition.END.ordinal
        ViewModelProvider(requireActivity()).get(viewModelClass()).items.observe(viewLifecycleOwner, Observer { items ->
            list.removeAllViews()
            items.forEach { item -> list.addView(TextView(view.context).apply { text = item as CharSequence }) }
            if (atEnd) view.post { view.fullScroll(View.FOCUS_DOWN) }
        })
        return view
    }
}

/** The previewed topic group's topics. */
class ThreadPreviewFragment : NormalChatPreviewFragmentV2() {
    override fun viewModelClass(): Class<out ChatPreviewViewModel<*, *>> = ThreadPreviewViewModel::class.java
}
