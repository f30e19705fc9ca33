/*
 * Sends passport verify-list analytics events: one list view event and three variants of the list
 * click event. Each public method starts an EventTracker.Builder with its own event name and click
 * and target params. addCommonParams then appends the verify type, flow type and switch flag
 * before EventTracker.track sends it.
 */
package com.ss.lark.android.passport.biz.feature.verifylist

import com.ss.android.lark.passport.infra.statistics.EventTracker

object VerifyListTracker {

    fun reportVerifyListView(verifyType: String?, flowType: String?, isSwitchButtonEnable: Boolean) {
        val builder = EventTracker.Builder("passport_verify_list_view")
        val fullBuilder = addCommonParams(builder, verifyType, flowType, isSwitchButtonEnable)
        EventTracker.track(fullBuilder)
    }

    /**
     * The click is fixed to "next" with target "none". A true success becomes verify_result
     * "success", and false becomes "failed".
     */
    fun reportVerifyListClick(
            verifyType: String?,
            flowType: String?,
            success:Boolean,
            isSwitchButtonEnable: Boolean
    ) {
        var builder = EventTracker.Builder("passport_verify_list_click").addParam("click", "next").addParam("target", "none")
            .addParam("verify_result", if(success)"success" else "failed")
        builder = addCommonParams(builder, verifyType, flowType, isSwitchButtonEnable)
        EventTracker.track(builder)
    }

    /**
     * Differs from reportVerifyListClickValue only by the target "passport_verify_list_view"
     * instead of "none". The activity uses it with "change_to_verify_authn_methods" when the
     * switch dialog opens.
     */
    fun reportVerifyListCustomClick(
        verifyType: String?,
        flowType: String?,
        isSwitchButtonEnable: Boolean,
        @ClickValue clickValue: String

    ) {
        var builder = EventTracker.Builder("passport_verify_list_click").addParam("click", clickValue).addParam("target", "passport_verify_list_view")
        builder = addCommonParams(builder, verifyType, flowType, isSwitchButtonEnable)
        EventTracker.track(builder)
    }

    fun reportVerifyListClickValue(
            verifyType: String?,
            flowType: String?,
            isSwitchButtonEnable: Boolean,
            @ClickValue clickValue: String
    ) {
        var builder = EventTracker.Builder("passport_verify_list_click").addParam("click", clickValue).addParam("target", "none")
        builder = addCommonParams(builder, verifyType, flowType, isSwitchButtonEnable)
        EventTracker.track(builder)
    }

    /**
     * The switch flag is sent as the string "true" or "false". Null verify or flow types are
     * passed to addParam unchanged.
     */
    private fun addCommonParams(
            builder: EventTracker.Builder,
            verifyType: String?,
            flowType: String?,
            isSwitchButtonEnable: Boolean
    ): EventTracker.Builder {
        return builder.addParam("verify_type", verifyType)
            .addParam("flow_type", flowType)
            .addParam("is_switch_button_enable", isSwitchButtonEnable.toString())
    }
}
