/*
 * Implements the wiki service contract by handing each call to wiki-module helpers: feature
 * settings, local database and cache upkeep, more-menu item factories bound to a plugin host,
 * view-model lookups and network requests. Many methods take a PluginHost and read from the
 * WikiViewModels attached to it, so their results reflect whatever that host's view model holds at
 * call time. pullCreateNodes builds request parameters, pulls tree nodes over the network and
 * converts each one into a parcelable CreatedWikiNode through TreeNodeToParcelMapper.
 * requestMakeCopy waits for the host to supply the copy plugin and then runs the copy through
 * MakeCopyCallback. The class keeps no mutable state of its own.
 */
package com.bytedance.ee.bear.wikiv2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.bytedance.ee.bear.browser.plugin.PluginFoundCallback
import com.bytedance.ee.bear.browser.plugin.PluginHost
import com.bytedance.ee.bear.content.creation.SelectCreationMenuConfig
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.route.parcelable.CreatedWikiNode
import com.bytedance.ee.bear.contract.route.parcelable.WikiEntry
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo
import com.bytedance.ee.bear.contract.route.parcelable.WikiService
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.more.itemv2.SpaceMoveToItem
import com.bytedance.ee.bear.list.service.ListServiceProvider
import com.bytedance.ee.bear.more.moreprotocol.BaseMoreItem
import com.bytedance.ee.bear.more.protocol3.MoreActionProvider
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiBrowserActions
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiException
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiInfoFetcher
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiInfoPlugin
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiMakeCopyPlugin
import com.bytedance.ee.bear.wikiv2.browser.plugin.WikiViewModels
import com.bytedance.ee.bear.wikiv2.cache.ViewCache
import com.bytedance.ee.bear.wikiv2.create.WikiCreationMenu
import com.bytedance.ee.bear.wikiv2.home.WikiHomeSettings
import com.bytedance.ee.bear.wikiv2.home2.model.SpaceModel
import com.bytedance.ee.bear.wikiv2.more.DocumentMoreActionProvider
import com.bytedance.ee.bear.wikiv2.more.WikiDeleteItem
import com.bytedance.ee.bear.wikiv2.more.WikiExploreStarItem
import com.bytedance.ee.bear.wikiv2.more.WikiMakeCopyItem
import com.bytedance.ee.bear.wikiv2.more.WikiMoreActionProvider
import com.bytedance.ee.bear.wikiv2.more.WikiPinItem
import com.bytedance.ee.bear.wikiv2.more.WikiShortcutItem
import com.bytedance.ee.bear.wikiv2.more.WikiStarItem
import com.bytedance.ee.bear.wikiv2.store.WikiEntryStore
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTokenChangedEvent
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTreeEventBus
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.CreateNodePuller
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.CreateNodePullerFactory
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean.TreeNode
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiDatabase
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiNodeEntity
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.model.WikiAction
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.model.WikiActionErrors
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.view.WikiNodeViewDelegate
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.Event
import com.ss.android.lark.kacrc.R

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

import org.koin.java.KoinJavaComponent

class WikiServiceImpl : WikiService {
    override fun getCreationMenuConfig(): SelectCreationMenuConfig {
        return WikiCreationMenu.getConfig()
    }

    override fun isWikiFeatureEnabled(): Boolean {
        return WikiHomeSettings.isWikiFeatureEnabled()
    }

    /**
     * Clears the tree node table, then the wiki entry table, then the in-memory space cache, all
     * in one call on the calling thread.
     */
    override fun clearWikiDb() {
        Logger.info(TAG, "clearWikiDb. ")
        WikiDatabase.getInstance().treeNodeDao().clear()
        WikiDatabase.getInstance().wikiEntryDao().clear()
        SpaceModel.clearCache()
    }

    override fun isWikiHomeShown(): Boolean {
        return WikiHomeSettings.isWikiHomeShown()
    }

    /**
     * The entity is built only to carry the five copied fields; it goes to WikiEntryStore together
     * with entry.extra, and nothing is returned to the caller.
     */
    override fun insertWikiEntry(entry: WikiEntry) {
        WikiNodeEntity().apply {
            wikiToken = entry.wikiToken
            spaceId = entry.spaceId
            objToken = entry.objToken
            parentWikiToken = entry.parentWikiToken
            title = entry.title
            WikiEntryStore.save(this, entry.extra)
        }
    }

    /**
     * A null token posts nothing, but an empty string is still posted as an event.
     */
    override fun notifyWikiTokenChanged(wikiToken: String?) {
        if (wikiToken != null) {
            WikiTreeEventBus.Holder.getInstance().post(WikiTokenChangedEvent(wikiToken))
        }
    }

    override fun createPinItem(pluginHost: PluginHost): BaseMoreItem {
        return WikiPinItem(pluginHost)
    }

    override fun createExploreStarItem(pluginHost: PluginHost): BaseMoreItem {
        return WikiExploreStarItem(pluginHost)
    }

    override fun createWikiMoreItem(pluginHost: PluginHost): MoreActionProvider {
        return WikiMoreActionProvider(pluginHost)
    }

    /**
     * If the host has no WikiInfoPlugin, the result is a Flowable that emits a single false and
     * completes.
     */
    override fun observeUpdatePerm(pluginHost: PluginHost): Flowable<Boolean> {
        return pluginHost.getPlugin(WikiInfoPlugin::class.java)?.updatePerm() ?: Flowable.just(false)
    }

    override fun observeWikiMetaStatus(pluginHost: PluginHost): LiveData<Event<Boolean>> {
        return WikiViewModels.of(pluginHost).wikiMetaStatus
    }

    override fun createMoveToItem(pluginHost: PluginHost): BaseMoreItem {
        return SpaceMoveToItem(pluginHost)
    }

    /**
     * Returns the LiveData's current value, which is null until the view model has been given wiki
     * info.
     */
    override fun getCurrentWikiInfo(pluginHost: PluginHost): WikiInfo? {
        return WikiViewModels.of(pluginHost).wikiInfo.value
    }

    /**
     * A new FrameLayout is built for each call and passed as the parent for the preloaded
     * wiki_fragment layout.
     */
    override fun prepareViewCache(context: Context) {
        Logger.info(TAG, "prepareViewCache.")
        ViewCache.preload(R.layout.wiki_fragment, context, FrameLayout(context))
    }

    override fun createStarItem(pluginHost: PluginHost): BaseMoreItem {
        return WikiStarItem(pluginHost)
    }

    override fun fetchWikiInfo(wikiToken: String): Flowable<WikiInfo> {
        return WikiInfoFetcher.fetch(ListServiceProvider.getService(), wikiToken)
    }

    override fun createDeleteItem(pluginHost: PluginHost): BaseMoreItem {
        return WikiDeleteItem(pluginHost)
    }

    /**
     * Only the "add" action is turned into an error code. Any other action returns 0 and ignores
     * the throwable; for example, reportWikiAction("move", e) gives 0.
     */
    override fun reportWikiAction(action: String, throwable: Throwable): Int {
        return when (action) {
            WIKI_ACTION_ADD -> WikiActionErrors.getErrorCode(WikiAction.ADD, throwable)
            else -> 0
        }
    }

    override fun createShortcutItem(pluginHost: PluginHost, s: String?): BaseMoreItem {
        return WikiShortcutItem(pluginHost, s)
    }

    override fun requestMakeCopy(pluginHost: PluginHost, s: String?) {
        // The copy does not run here; MakeCopyCallback calls makeCopy with s once the host hands
        // over the WikiMakeCopyPlugin.
        pluginHost.requestPlugin(WikiMakeCopyPlugin::class.java, MakeCopyCallback(s))
    }

    // The space id always comes from the wiki view model; the bundle is not read.
    override fun getCurrentSpaceId(pluginHost: PluginHost, bundle: Bundle): String? {
        return WikiViewModels.of(pluginHost).spaceId
    }

    override fun createMakeCopyItem(pluginHost: PluginHost, s: String?): BaseMoreItem {
        return WikiMakeCopyItem(pluginHost, s)
    }

    @Throws(WikiException::class)
    override fun validateWikiInfo(context: Context, info: WikiInfo?) {
        WikiException.validate(context, info)
    }

    override fun createDocumentMoreItem(activity: Activity?, document: Document?): MoreActionProvider {
        return DocumentMoreActionProvider(activity, document)
    }

    override fun pullCreateNodes(
        s: String?,
        s1: String?,
        i1: Int,
        templateToken: String?,
        extraInfo: String
    ): Flowable<CreatedWikiNode> {
        // Empty strings for s and s1 become null, so s = "" is sent as null while s1 = "abc" is
        // kept. The third constructor argument is always null and the last is always an empty
        // string.
        val params = CreateNodePuller.Params(
            if (TextUtils.isEmpty(s)) null else s,
            if (TextUtils.isEmpty(s1)) null else s1,
            null,
            i1,
            ""
        )
        // These two fields are set after construction, so every request built here disables
        // shortcut expansion and carries no wiki token, whatever the constructor assigned.
        params.expand_shortcut = false
        params.wiki_token = null
        // A blank extraInfo such as "  " is not sent, and ext_info_str keeps its constructed
        // value.
        if (!extraInfo.isBlank()) {
            params.ext_info_str = extraInfo
        }
        // A null or empty templateToken leaves template_token at its constructed value.
        if (!TextUtils.isEmpty(templateToken)) {
            params.template_token = templateToken
        }
        // NetService is resolved from Koin on each call rather than passed in. Each TreeNode the
        // puller emits is converted one by one, so the stream emits as many CreatedWikiNode items
        // as the puller emits nodes.
        return CreateNodePullerFactory.create(KoinJavaComponent.get(NetService::class.java)).pull(params).map(TreeNodeToParcelMapper)
    }

    override fun bindWikiBrowserPlugin(
        spaceId: String,
        wikiToken: String,
        objToken: String,
        activity: FragmentActivity,
        netService: NetService,
        disposables: CompositeDisposable
    ) {
        // The disposable returned by bind goes into the caller's composite, so disposing that
        // composite also disposes this binding. A new WikiNodeViewDelegate is made for each bind,
        // and the last argument is always null.
        disposables.add(
            WikiBrowserActions.bind(
                netService,
                activity,
                WikiNodeViewDelegate(),
                spaceId,
                wikiToken,
                objToken,
                null
            )
        )
    }

    /**
     * Copies six TreeNode fields into the CreatedWikiNode constructor in the order shown. A single
     * shared instance serves every map call.
     */
    private object TreeNodeToParcelMapper : Function<TreeNode, CreatedWikiNode> {
        override fun apply(treeNode: TreeNode): CreatedWikiNode {
            return CreatedWikiNode(
                treeNode.space_id,
                treeNode.wiki_token,
                treeNode.obj_token,
                treeNode.obj_type,
                treeNode.title,
                treeNode.url
            )
        }
    }

    /**
     * Holds the token passed to requestMakeCopy until the host reports the plugin, then passes it
     * unchanged to makeCopy, including when it is null.
     */
    private class MakeCopyCallback constructor(private val token: String?) : PluginFoundCallback<WikiMakeCopyPlugin> {
        override fun onPluginFound(plugin: WikiMakeCopyPlugin) {
            invokeMakeCopy(plugin)
        }

        private fun invokeMakeCopy(plugin: WikiMakeCopyPlugin) {
            plugin.makeCopy(token)
        }
    }

    companion object {
        /**
         * Compared against the action string in reportWikiAction; the match is exact and
         * case-sensitive.
         */
        private const val WIKI_ACTION_ADD = "add"
        private const val TAG = "WikiImpl"
    }
}
