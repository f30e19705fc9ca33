package com.ss.android.lark.passport.signinsdk_api.contants

/** Why the foreground user changes. */
enum class SwitchReason { OperationCenter }
