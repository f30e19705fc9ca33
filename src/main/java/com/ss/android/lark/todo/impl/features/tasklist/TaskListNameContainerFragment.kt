package com.ss.android.lark.todo.impl.features.tasklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.lark.todo.impl.util.TodoRouter

class TaskListNameContainerFragment : TaskListNameFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // A null root skips the adjustment and is returned as is.
        if (root != null) {
            TodoRouter.adjustContainerView(root)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object ContainerFragmentCompanion {
    }
}
