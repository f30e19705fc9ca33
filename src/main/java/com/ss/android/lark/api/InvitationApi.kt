package com.ss.android.lark.api

/** The invitation module as other modules reach it through the service registry. */
interface InvitationApi
