package com.norriren.component.card.component.converter

import com.alibaba.fastjson.JSON
import com.zenlafen.react.bridge.ReadableMap

/** Reads a template's props into a typed object, by field name. */
object PropsConverter {
    @JvmStatic
    fun <T> convert(props: ReadableMap, type: Class<T>): T? = JSON.parseObject(JSON.toJSONString(props.toHashMap()), type)
}
