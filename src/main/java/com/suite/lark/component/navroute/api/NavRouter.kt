package com.suite.lark.component.navroute.api

/** A route to a page, with the parameters of type P it is opened with. */
open class NavRouter<P>(val path: String, val params: P?)
