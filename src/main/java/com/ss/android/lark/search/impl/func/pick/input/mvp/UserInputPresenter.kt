package com.ss.android.lark.search.impl.func.pick.input.mvp

/** Puts the picker's arguments on its page. */
class UserInputPresenter(private val arguments: UserInputArguments, private val view: UserInputView) {
    fun create() {
        view.show(arguments.title, arguments.articles)
    }
}
