/*
 * Builds network requests for the selector's recent data and returns each reply as a Flowable,
 * parsed by a dedicated parser. Recent folders need no input, while recent operations are narrowed
 * by the SelectorConfig given to the constructor.
 */
package com.bytedance.ee.bear.wikiv2.selector

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.DocumentListInfo
import com.bytedance.ee.bear.list.config.ListFeatureConfig
import com.bytedance.ee.bear.list.selector.SelectorConfig
import com.norriren.framework.mvp.BaseModel
import io.reactivex.Flowable
import org.koin.java.KoinJavaComponent

class RecentModel(private val selectorConfig: SelectorConfig) : BaseModel(), RecentContract.Model {

    override fun pullRecentFolders(): Flowable<DocumentListInfo> {
        // The endpoint is picked on each call, so a change to the V2 list flag takes effect on the
        // next pull.
        val path = if (ListFeatureConfig.isV2Enabled()) {
            "/space/api/explorer/v2/recent/folder_path/"
        } else {
            "/space/api/explorer/recent/folderpath/"
        }
        // The network service is looked up from Koin on each call rather than held as a field.
        val netService = KoinJavaComponent.get(NetService::class.java)
        val request = NetService.SimpleRequest<Any>(path)
        request.setMethod(2)
        return netService.createPuller(RecentFolderParser())
            .pull(request)
    }

    override fun pullRecentOperations(): Flowable<RecentOperationResult> {
        val netService = KoinJavaComponent.get(NetService::class.java)
        val request = NetService.SimpleRequest<Any>("/space/api/bff/workspace/recent_operation")
        // The scope filter and type action come from the constructor's config, so one model
        // instance always asks for the same kind of operations.
        request.addParam("filter", selectorConfig.scope.filter)
        request.addParam("action", selectorConfig.type.action)
        request.setMethod(2)
        return netService.createPuller(RecentOperationParser()).pull(request)
    }
}
