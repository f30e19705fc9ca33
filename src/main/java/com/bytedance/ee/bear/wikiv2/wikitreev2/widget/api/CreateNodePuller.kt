package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean.TreeNode
import io.reactivex.Flowable

/** Creates a wiki node (a new document of obj_type) in a space, under a parent node. */
class CreateNodePuller(private val netService: NetService) {
    class Params(
        var space_id: String?,
        var parent_wiki_token: String?,
        var wiki_token: String?,
        var obj_type: Int,
        var ext_info_str: String?
    ) {
        var expand_shortcut = true
        var template_token: String? = null
    }

    /** The created node, read from the answer's data.node. */
    fun pull(params: Params): Flowable<TreeNode> {
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/tree/create/")
        request.setMethod(1)
        request.setJsonBody(JSONObject().apply {
            put("space_id", params.space_id)
            put("parent_wiki_token", params.parent_wiki_token)
            put("wiki_token", params.wiki_token)
            put("obj_type", params.obj_type)
            put("ext_info_str", params.ext_info_str)
            put("expand_shortcut", params.expand_shortcut)
            put("template_token", params.template_token)
        }.toJSONString())
        return SpacePullers.pull(netService, request, JSONObject::class.java).map {
            it.getJSONObject("node")?.toJavaObject(TreeNode::class.java) ?: throw NetService.ParseException("no node created")
        }
    }
}

object CreateNodePullerFactory {
    @JvmStatic
    fun create(netService: NetService) = CreateNodePuller(netService)
}
