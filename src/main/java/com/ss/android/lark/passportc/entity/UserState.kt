package com.ss.android.lark.passportc.entity

enum class UserState {
    ONLINE,
    OFFLINE
}
