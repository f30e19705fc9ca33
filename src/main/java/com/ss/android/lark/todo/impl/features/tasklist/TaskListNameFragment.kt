package com.ss.android.lark.todo.impl.features.tasklist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R

/**
 * Names a task list: the name it starts with comes in KEY_NAME, and a non-blank name goes back to
 * the caller under the same key.
 */
open class TaskListNameFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.todo_task_list_name_fragment, container, false)
        val name = root.findViewById<EditText>(R.id.task_list_name)
        name.setText(arguments?.getString(KEY_NAME).orEmpty())
        val save = root.findViewById<TextView>(R.id.task_list_save)
        save.setOnClickListener {
            val text = name.text.toString().trim()
            if (text.isNotEmpty()) {
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra(KEY_NAME, text))
                finish()
            }
        }
        root.findViewById<View>(R.id.task_list_cancel).setOnClickListener { finish() }
        return root
    }

    companion object {
        const val KEY_NAME = "task_list_name"
    }
}
