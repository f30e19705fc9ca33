package com.ss.android.lark.passport.infra.base.architecture

import androidx.fragment.app.Fragment

/** A page of a passport screen, shown in the screen's fragment container. */
abstract class BaseFragment2 : Fragment()
