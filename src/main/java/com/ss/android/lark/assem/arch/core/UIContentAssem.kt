package com.ss.android.lark.assem.arch.core

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A part of an assembled page: it binds the views under its container. */
abstract class UIContentAssem {
    lateinit var activity: FragmentActivity
        private set

    fun attach(activity: FragmentActivity, container: View) {
        this.activity = activity
        onViewCreated(container)
    }

    abstract fun onViewCreated(view: View)

    /** The page's view model of that type, as the page made it. */
    inline fun <reified VM : ViewModel> pageViewModel(): VM = ViewModelProvider(activity)[VM::class.java]
}
