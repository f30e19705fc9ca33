package com.ss.android.lark.passport.infra.base.architecture

import android.os.Bundle
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext

/**
 * A passport page: it works in the flow's context (the one its intent carries, or a new one),
 * and logs its enter event.
 */
abstract class BaseActivity<P : BasePresenter> : BaseFragmentActivity() {
    protected lateinit var mPresenter: P

    @JvmField
    protected var mUniContext: UniContext? = null

    protected open fun createUniContext(): UniContext =
        intent.getSerializableExtra(RouterHelper.KEY_UNI_CONTEXT) as? UniContext ?: UniContext.newInstance("passport", true)

    protected open fun getPageEnterLogEvent(): String? = null

    /** A transparent page colours no system bar. */
    open fun isTransparentActivity(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        mUniContext = createUniContext()
        if (isTransparentActivity()) {
            disableBlackStatusBarBeforeOnCreate()
            disableColorNavigationBarBeforeOnCreate()
        }
        super.onCreate(savedInstanceState)
        PassportLog.info(TAG, getPageEnterLogEvent() ?: "enter ${javaClass.simpleName}")
    }
}
