package com.ss.android.vc.meeting.utils.layoutinflater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates the meeting module's layouts in the inflater's themed context. */
class VCLayoutInflater(private val inflater: LayoutInflater) {
    fun inflate(resource: Int, root: ViewGroup?, attachToRoot: Boolean): View = inflater.inflate(resource, root, attachToRoot)
}
