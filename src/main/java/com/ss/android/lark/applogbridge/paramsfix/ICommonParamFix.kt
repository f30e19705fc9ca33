package com.ss.android.lark.applogbridge.paramsfix

/** Mends the common parameters the analytics SDK adds to requests. */
interface ICommonParamFix {
    fun tryToFixCommonParamInUrl(url: String): String
    fun tryToFixCommonParamMap(params: Map<String?, String?>?)
}

/** The name the analytics bridge loads the fix by. */
typealias IParamFix = ICommonParamFix
