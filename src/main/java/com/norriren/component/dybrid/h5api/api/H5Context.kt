package com.norriren.component.dybrid.h5api.api

import android.content.Context

/** The context an H5 page is opened from. */
class H5Context(val context: Context)
