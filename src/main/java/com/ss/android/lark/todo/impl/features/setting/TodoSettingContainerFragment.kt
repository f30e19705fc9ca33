package com.ss.android.lark.todo.impl.features.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.todo.impl.util.TodoRouter

class TodoSettingContainerFragment : TodoSettingFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A null view from the parent is returned as is.
        view?.let {
            TodoRouter.adjustContainerView(it)
        }
        return view
    }

    companion object
}
