package com.ss.android.vc.common.utils

/**
 * What the meeting pages keep for reuse while a meeting page is open (layouts, views, resources);
 * released when the page goes. The parts that fill these caches (the in-meeting screen's) are not
 * in this build, so they hold nothing yet.
 */
abstract class MeetingPageCache {
    open fun release() {
    }
}
