package com.ss.android.lark.applogbridgeapi.config

import com.bytedance.applog.network.c
import java.util.Locale

/** What the app gives the analytics SDK at its start. */
interface IAppLogConfig {
    /** The app id the analytics server knows the app by. */
    fun getAid(): String
    fun getChannel(): String
    /** The analytics server's domain, e.g. "https://device.example". */
    fun getUri(): String
    fun getSendLogUrls(): List<String>?
    fun getNetConfig(): c?
    fun getInitOption(): Int
    fun getUniversalDid(): String?
    fun getLocale(): Locale?
    fun getUserUniqueId(): String?
}
