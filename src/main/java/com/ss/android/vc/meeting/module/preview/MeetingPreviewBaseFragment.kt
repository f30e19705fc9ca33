package com.ss.android.vc.meeting.module.preview

import androidx.fragment.app.Fragment

/** A pre-join preview page, shown by MeetingPreviewActivity for its preview type. */
abstract class MeetingPreviewBaseFragment : Fragment() {
    /** The host's orientation changed; true for landscape. */
    open fun onOrientationChanged(landscape: Boolean) {
    }
}
