package com.ss.android.lark.passport.infra.base.router

/** The step name a passport page is routed under, and its analytics page name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouterAnno(val name: String, val teaName: String = "")

/** A field that receives the step's data (its JSON, read as the field's type) from the page's intent. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RouterFieldAnno

/** Where a step may be routed; ALL routes it wherever it is registered. */
enum class RouterScene(@JvmField val value: Int) { ALL(0) }
