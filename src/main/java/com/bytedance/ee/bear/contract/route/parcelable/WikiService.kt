package com.bytedance.ee.bear.contract.route.parcelable

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.content.creation.SelectCreationMenuConfig
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.more.moreprotocol.BaseMoreItem
import com.bytedance.ee.bear.more.protocol3.MoreActionProvider
import com.bytedance.ee.util.Event
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/** The wiki module as the other docs modules use it. */
interface WikiService {
    fun getCreationMenuConfig(): SelectCreationMenuConfig
    fun isWikiFeatureEnabled(): Boolean
    fun clearWikiDb()
    fun isWikiHomeShown(): Boolean
    fun insertWikiEntry(entry: WikiEntry)
    fun notifyWikiTokenChanged(wikiToken: String?)
    fun createPinItem(pluginHost: PluginHost): BaseMoreItem
    fun createExploreStarItem(pluginHost: PluginHost): BaseMoreItem
    fun createWikiMoreItem(pluginHost: PluginHost): MoreActionProvider
    fun observeUpdatePerm(pluginHost: PluginHost): Flowable<Boolean>
    fun observeWikiMetaStatus(pluginHost: PluginHost): LiveData<Event<Boolean>>
    fun createMoveToItem(pluginHost: PluginHost): BaseMoreItem
    fun getCurrentWikiInfo(pluginHost: PluginHost): WikiInfo?
    fun prepareViewCache(context: Context)
    fun createStarItem(pluginHost: PluginHost): BaseMoreItem
    fun fetchWikiInfo(wikiToken: String): Flowable<WikiInfo>
    fun createDeleteItem(pluginHost: PluginHost): BaseMoreItem
    fun reportWikiAction(action: String, throwable: Throwable): Int
    fun createShortcutItem(pluginHost: PluginHost, s: String?): BaseMoreItem
    fun requestMakeCopy(pluginHost: PluginHost, s: String?)
    fun getCurrentSpaceId(pluginHost: PluginHost, bundle: Bundle): String?
    fun createMakeCopyItem(pluginHost: PluginHost, s: String?): BaseMoreItem
    fun validateWikiInfo(context: Context, info: WikiInfo?)
    fun createDocumentMoreItem(activity: Activity?, document: Document?): MoreActionProvider
    fun pullCreateNodes(s: String?, s1: String?, i1: Int, templateToken: String?, extraInfo: String): Flowable<CreatedWikiNode>
    fun bindWikiBrowserPlugin(
        spaceId: String,
        wikiToken: String,
        objToken: String,
        activity: FragmentActivity,
        netService: NetService,
        disposables: CompositeDisposable
    )
}
