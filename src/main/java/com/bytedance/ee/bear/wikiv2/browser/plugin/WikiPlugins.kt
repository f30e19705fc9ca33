package com.bytedance.ee.bear.wikiv2.browser.plugin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.browser.plugin.BasePlugin
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.service.ListServiceProvider
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.bear.wikiv2.common.rx.WikiRxUtils
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTokenChangedEvent
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTreeEventBus
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.view.WikiNodeViewDelegate
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/** Keeps the wiki page's node info fresh. */
class WikiInfoPlugin : BasePlugin<PluginHost>() {
    /** Pulls the node's info again (so its permissions are current): true once it is in the page's view model. */
    fun updatePerm(): Flowable<Boolean> {
        val viewModel = WikiViewModels.of(host)
        val wikiToken = viewModel.wikiInfo.value?.wikiToken ?: return Flowable.just(false)
        return WikiInfoFetcher.fetch(ListServiceProvider.getService(), wikiToken)
            .observeOn(BearSchedulers.mainThread())
            .map {
                viewModel.wikiInfo.value = it
                true
            }
    }
}

/** Copies the wiki page's node under another node. */
class WikiMakeCopyPlugin : BasePlugin<PluginHost>() {
    /** Copies the page's node under parentWikiToken (its own parent when null); the copy's token is posted to the wiki tree. */
    fun makeCopy(parentWikiToken: String?) {
        val info = WikiViewModels.of(host).wikiInfo.value ?: return
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/tree/copy/")
        request.setMethod(1)
        request.setJsonBody(JSONObject().apply {
            put("space_id", info.spaceId)
            put("wiki_token", info.wikiToken)
            put("target_parent_token", parentWikiToken)
        }.toJSONString())
        SpacePullers.pull(ListServiceProvider.getService(), request, JSONObject::class.java)
            .subscribe({ copy ->
                copy.getString("wiki_token")?.let { WikiTreeEventBus.Holder.getInstance().post(WikiTokenChangedEvent(it)) }
            }, WikiRxUtils.ErrorLogConsumer)
    }
}

/** Binds a browser page to its wiki node: the node's info is pulled and handed to the page. */
object WikiBrowserActions {
    @JvmStatic
    fun bind(
        netService: NetService,
        activity: FragmentActivity,
        delegate: WikiNodeViewDelegate,
        spaceId: String,
        wikiToken: String,
        objToken: String,
        callback: ((Boolean) -> Unit)?
    ): Disposable {
        val viewModel = ViewModelProvider(activity).get(WikiViewModel::class.java)
        return WikiInfoFetcher.fetch(netService, wikiToken)
            .observeOn(BearSchedulers.mainThread())
            .subscribe({
                delegate.show(viewModel, it)
                callback?.invoke(true)
            }, {
                WikiRxUtils.ErrorLogConsumer.accept(it)
                callback?.invoke(false)
            })
    }
}
