package com.norriren.component.dybrid.h5api

import com.norriren.component.dybrid.h5api.api.H5Context
import com.norriren.component.dybrid.h5api.api.H5Params

/** Opens H5 pages in the app's container. */
interface H5Api {
    fun startH5Page(context: H5Context, params: H5Params)
}
