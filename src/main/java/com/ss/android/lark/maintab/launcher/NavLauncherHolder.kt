/*
 * Open class with no members or behavior of its own.
 */
package com.ss.android.lark.maintab.launcher

open class NavLauncherHolder {

}
