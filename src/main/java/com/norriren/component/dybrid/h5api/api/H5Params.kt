package com.norriren.component.dybrid.h5api.api

import android.content.Context
import android.os.Bundle

/** Where an H5 page opens from. */
class H5Context(val context: Context)

/** An H5 page's parameters ("u": its url). */
class H5Params(val bundle: Bundle)
