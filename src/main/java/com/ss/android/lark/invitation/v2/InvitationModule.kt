package com.ss.android.lark.invitation.v2

import com.ss.android.lark.api.InvitationApi

/** The invitation module's entry in the service registry. */
class InvitationModule : InvitationApi
