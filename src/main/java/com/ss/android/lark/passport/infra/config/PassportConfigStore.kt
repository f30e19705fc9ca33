package com.ss.android.lark.passport.infra.config

import com.alibaba.fastjson.JSON
import com.ss.android.lark.passport.infra.model.GetPassportConfigData
import com.ss.android.lark.util.share_preference.GlobalSP

/** The passport config last fetched from the server (kept as JSON under "passport_config"). */
object PassportConfigStore {
    val configBean: GetPassportConfigData.ConfigBean
        get() {
            val json = GlobalSP.getInstance().getString("passport_config", "").orEmpty()
            return (if (json.isEmpty()) null else JSON.parseObject(json, GetPassportConfigData::class.java)?.config)
                ?: GetPassportConfigData.ConfigBean()
        }
}
