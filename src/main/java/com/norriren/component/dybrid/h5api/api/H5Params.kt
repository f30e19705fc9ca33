package com.norriren.component.dybrid.h5api.api

import android.os.Bundle

/** The options of an H5 page; "u" holds its address. */
class H5Params(val bundle: Bundle)
