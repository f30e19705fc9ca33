package com.ss.android.lark.ug.entity

import com.google.gson.annotations.SerializedName

/** A passport step's data: the page to open, and the step to fall back to. */
class LoginStepData {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("backup_step")
    var backupStep: Any? = null
}
