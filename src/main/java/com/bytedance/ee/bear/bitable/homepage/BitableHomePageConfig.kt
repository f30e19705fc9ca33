/*
 * Holds the settings read under the ccm_base_recommend app config key, with Gson field names taken
 * from SerializedName. Each value is nullable and starts from the default set here.
 */
package com.bytedance.ee.bear.bitable.homepage

import com.bytedance.ee.util.io.NonProguard
import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

@AppConfig(key = "ccm_base_recommend")
class BitableHomePageConfig : NonProguard {
    @SerializedName("recommend_chunk_size")
    var recommendChunkSize: Int? = 12

    // 记录列表缓存的版本
    @SerializedName("list_cache_version")
    var recommendListCacheVersion: String? = "V1"

    // 首页分流的超时时间
    @SerializedName("home_diversion_timeout")
    var homeDiversionTimeout: Long? = 200

    // 一次上传的推荐查看记录的间隔时间
    @SerializedName("recommend_view_report_interval_mills")
    var recommendViewReportIntervalMills: Long? = 1500
}
