package com.ss.android.lark.search.impl.func.pick.input.mvp

import android.os.Bundle

/** What the input picker was opened with: its title and the entries already there. */
class UserInputArguments(bundle: Bundle) {
    val title: String = bundle.getString("open_search/picker/user_input_title").orEmpty()
    val articles: List<String> = bundle.getStringArrayList("open_search/picker/user_input").orEmpty()
}
