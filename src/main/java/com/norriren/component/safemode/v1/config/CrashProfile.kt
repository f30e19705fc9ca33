package com.norriren.component.safemode.v1.config

/** One remedy for repeated start crashes: the restart action to run and what it needs (JSON). */
class CrashProfile(val actionName: String, val externalInfo: String? = null)
