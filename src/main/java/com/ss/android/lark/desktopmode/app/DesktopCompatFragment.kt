package com.ss.android.lark.desktopmode.app

import androidx.fragment.app.Fragment

/** A page fragment that also runs in the desktop layout; P is what it shows. */
abstract class DesktopCompatFragment<P> : Fragment()
