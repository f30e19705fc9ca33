package com.ss.android.lark.base.fragment

import androidx.appcompat.app.AppCompatActivity

/**
 * Gives the app's screens their log tag. It is declared here in Kotlin, not in the Java base,
 * so that a Kotlin screen's own TAG constant does not clash with an inherited Java field (a
 * property is read through its getter).
 */
open class TaggedActivity : AppCompatActivity() {
    /** Log tag; the class name unless the screen sets its own. */
    protected var TAG: String = javaClass.simpleName
}
