package com.bytedance.ee.bear.lynx.api

import android.content.Context

/** The docs module's Lynx templates: their version, and the devtool server's reach. */
interface LynxService {
    /** The template version in use ("" when none is known). */
    fun getCurrentVersion(context: Context): String

    /** Whether the devtool server at url answers. */
    fun checkServer(url: String): Boolean
}
