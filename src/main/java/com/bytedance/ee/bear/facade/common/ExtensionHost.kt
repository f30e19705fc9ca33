/*
 * Finds an ExtensionHost for a screen and asks it for an extension by class. findHost checks the
 * activity first and searches the view chain only when the activity is not a host. getExtension
 * then yields null if no host is found or the host lacks the extension.
 */
package com.bytedance.ee.bear.facade.common

import android.app.Activity
import android.view.View
import com.ss.android.lark.kacrc.R

interface ExtensionHost {

    fun <T> findExtension(type: Class<T>): T?

    companion object ExtensionFinder {

        private fun findHostInActivity(activity: Activity?): ExtensionHost? {
            return if (activity is ExtensionHost) {
                activity
            } else {
                null
            }
        }

        // Walks up the view hierarchy looking for a host stored in the view tag
        private fun findHostInView(view: View?): ExtensionHost? {
            if (view == null) {
                return null
            }

            var current: View? = view
            while (current != null) {
                val host = current.getTag(R.id.extension_host)
                if (host is ExtensionHost) {
                    return host
                }
                // A parent that is not a View ends the walk, and the search returns null.
                current = current.parent as? View
            }
            return null
        }

        @JvmStatic
        fun findHost(activity: Activity?, view: View?): ExtensionHost? {
            return findHostInActivity(activity) ?: findHostInView(view)
        }

        @JvmStatic
        fun <T> getExtension(type: Class<T>, activity: Activity?, view: View?): T? {
            return findHost(activity, view)?.findExtension(type)
        }
    }
}
