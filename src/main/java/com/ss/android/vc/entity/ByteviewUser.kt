package com.ss.android.vc.entity

/** A person in a meeting, as the meeting server names them. */
class ByteviewUser(@JvmField val userId: String)
