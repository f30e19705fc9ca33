package com.ss.android.lark.passport.infra.model

import java.io.Serializable

/** The passport server's config for this app. */
class GetPassportConfigData : Serializable {
    /** The config's switches and values, by name. */
    class ConfigBean : Serializable {
        var values: Map<String, Any?> = emptyMap()
    }

    var config: ConfigBean? = null
}
