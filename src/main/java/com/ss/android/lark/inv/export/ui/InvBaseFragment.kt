package com.ss.android.lark.inv.export.ui

import com.ss.android.lark.base.fragment.BaseFragment

/** Base of the invitation module's pages. */
open class InvBaseFragment : BaseFragment()
