package com.norriren.component.dybrid.h5api

import com.norriren.component.dybrid.h5api.api.H5Context
import com.norriren.component.dybrid.h5api.api.H5Params

/** The H5 container: opens web pages. */
interface H5Api {
    /** Opens the page whose address the params hold under "u". */
    fun startH5Page(context: H5Context, params: H5Params)
}
