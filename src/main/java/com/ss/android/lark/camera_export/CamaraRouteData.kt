/*
 * Holds an optional Intent together with an optional NavRouter as one value.
 */
package com.ss.android.lark.camera_export

import android.content.Intent
import com.suite.lark.component.navroute.api.NavRouter

data class CamaraRouteData(val intent: Intent?, val router: NavRouter<*>?)
