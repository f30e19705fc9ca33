package com.ss.lark.android.passport.biz.feature.verifylist.entity

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * The "verify_list" step: the ways the user may verify, the one to start with, and whether the
 * page may remember the way that last succeeded for this credential.
 */
class VerifyListStepInfo : Serializable {
    /** The switch dialog's title. */
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "flow_type")
    var flowType: String? = null

    /** The verify type to start with; the first method when unset or not offered. */
    @JSONField(name = "default_type")
    var defaultType: String? = null

    /** Whether the user may switch to another method. */
    @JSONField(name = "enable_change")
    var enableChange: Boolean = true

    @JSONField(name = "enable_client_login_memory")
    var enableClientLoginMemory: Boolean = false

    @JSONField(name = "verify_list")
    var verifyList: List<AuthMethod>? = null
}

/** One way to verify: its verify type, the name the list shows and a line about it. */
class AuthMethod : Serializable {
    @JSONField(name = "type")
    var type: String = ""

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "desc")
    var desc: String? = null

    override fun toString() = "AuthMethod($type)"
}
