package com.suite.lark.component.navroute.route.param

import android.os.Bundle

/** A route's parameters, carried as the extras of the page it opens. */
class BundleRouteParam(val bundle: Bundle)
