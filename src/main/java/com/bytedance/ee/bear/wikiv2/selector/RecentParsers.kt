package com.bytedance.ee.bear.wikiv2.selector

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.DocumentListInfo
import com.bytedance.ee.bear.list.dto.Document

/** The recent operations of a selector's scope: the documents and folders acted on lately. */
class RecentOperationResult : NetService.Result<List<Document>>()

/** Reads the recent folders: data.folders, each with its token and name. */
class RecentFolderParser : NetService.Parser<DocumentListInfo> {
    override fun parse(json: String): DocumentListInfo = DocumentListInfo().also { fill(it, json, "folders") }
}

/** Reads the recent operations: data.items, each with its token, name and type. */
class RecentOperationParser : NetService.Parser<RecentOperationResult> {
    override fun parse(json: String): RecentOperationResult = RecentOperationResult().also { fill(it, json, "items") }
}

private fun fill(result: NetService.Result<List<Document>>, json: String, key: String) {
    val answer = JSON.parseObject(json)
    result.code = answer.getIntValue("code")
    result.msg = answer.getString("msg")
    result.data = answer.getJSONObject("data")?.getJSONArray(key).orEmpty().map { item ->
        (item as JSONObject).let { Document().apply { token = it.getString("token"); name = it.getString("name"); type = it.getIntValue("type") } }
    }
}
