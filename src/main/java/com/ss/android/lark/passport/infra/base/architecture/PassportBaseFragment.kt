package com.ss.android.lark.passport.infra.base.architecture

import androidx.fragment.app.Fragment

/** A passport page's fragment; finish closes its host page. */
open class PassportBaseFragment : Fragment() {
    fun finish() {
        activity?.finish()
    }
}
