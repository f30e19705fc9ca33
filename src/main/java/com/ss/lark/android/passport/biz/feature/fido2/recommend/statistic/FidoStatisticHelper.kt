package com.ss.lark.android.passport.biz.feature.fido2.recommend.statistic

import com.ss.android.lark.passport.infra.statistics.EventTracker

/** The key-registration guide's events. */
object FidoStatisticHelper {
    fun trackEnterGuide() = EventTracker.track(EventTracker.Builder("passport_fido_register_guide_view"))
}
