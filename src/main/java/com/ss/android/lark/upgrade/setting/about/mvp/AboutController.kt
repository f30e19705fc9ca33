package com.ss.android.lark.upgrade.setting.about.mvp

/** Ties the about page's view to its presenter for the page's life. */
class AboutController(private val view: AboutViewImpl, private val presenter: AboutPresenterImpl) {
    fun create() = presenter.attach(view)

    fun resume() = presenter.refresh()

    fun destroy() = presenter.detach()
}
