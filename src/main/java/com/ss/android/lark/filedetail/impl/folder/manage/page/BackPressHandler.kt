package com.ss.android.lark.filedetail.impl.folder.manage.page

/**
 * Lets a component intercept back. Returning false leaves the press to the caller.
 */
interface BackPressHandler {
    // Returns true when the back press has been consumed.
    fun handleBackPressed(): Boolean
}
