/*
 * Serves the wiki home's space lists by pairing a local database cache with paged network pulls,
 * and keeps the chosen space filter in a per-user preference store. For the recent list (list type
 * 1), the saved filter is read first and any cached rows are emitted. Then filter options and the
 * first network page are fetched, and that page replaces the cached rows; later pages are
 * appended. The starred list (list type 2) follows the same cache-then-network pattern, with no
 * filter. The two mutable fields hold the last network page of each list, so the paging methods
 * only work after a first fetch has emitted, and every cache write is a separate background
 * subscription the returned stream never waits for.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.bear.contract.ContractService
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.component.UserComponentAbility
import com.bytedance.ee.bear.preference.PreferenceStore
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.bear.wikiv2.common.rx.WikiRxUtils.ErrorLogConsumer
import com.bytedance.ee.bear.wikiv2.home.WikiHomeConfig
import com.bytedance.ee.bear.wikiv2.home.api.GetSpaceClassificationPuller
import com.bytedance.ee.bear.wikiv2.home.api.GetSpacePuller
import com.bytedance.ee.bear.wikiv2.home.api.GetStarSpacePuller
import com.bytedance.ee.bear.wikiv2.home.api.SpaceBeanConverter
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.StarSpacePuller
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.UnStarSpacePuller
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiDatabase
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.app.BaseAppHolder
import com.ss.android.lark.kacrc.R
import com.suite.lark.platform.component.storage.provider.KvStorageProvider
import com.ss.android.lark.utils.LarkContext
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import org.koin.java.KoinJavaComponent

class WikiSpaceRepositoryImpl(private val userComponentAbility: UserComponentAbility) : WikiSpaceRepository {

    companion object {
        private const val TAG = "WikiHomeRepositoryImpl"

        /**
         * The store name is the current user id followed by a fixed suffix, so each user keeps a
         * separate saved filter.
         */
        fun createPreferences(): PreferenceStore {
            val context = LarkContext.getApplication()
            return PreferenceStore(
                KoinJavaComponent.get(ContractService::class.java).currentUserId() + "preference_wiki_space_filter",
                KvStorageProvider.provide(context)
            )
        }

        /**
         * Removes both the saved filter values and every cached list row, of all list types.
         */
        fun clearCache() {
            createPreferences().edit().clear().apply()
            WikiDatabase.getDb().wikiSpaceListDao().clearAll()
        }
    }

    /**
     * Lazy, so the user id is read on first access rather than when the repository is constructed.
     */
    val preferences by lazy { createPreferences() }

    /**
     * Last network page of the recent list, null until getNetworkRecentSpaceByInfo or
     * fetchOwnedSpaces emits; its filterInfo and lastLabel drive the next page request.
     */
    private var lastRecentResp: WikiSpacesResp? = null
    /**
     * Last network page of the starred list, written by fetchSharedSpaces, fetchFavoriteSpaces and
     * fetchPinnedSpaces.
     */
    private var lastStarResp: WikiSpacesResp? = null

    override fun fetchAllSpaces(): Flowable<WikiSpacesResp> {
        // concat subscribes to the network stream only after the cache stream completes, so cached
        // rows, when present, reach the subscriber first; the cache stream is empty on a miss, so
        // one or two responses may arrive.
        return getCacheFilterInfo().flatMap { info ->
            val cache = getCacheRecentSpace(info)
            val network = getNetworkRecentSpaceByInfo(info)
            Flowable.concat(cache, network)
        }
    }

    override fun fetchRecentSpaces(): Flowable<WikiSpacesResp> {
        // Refresh reuses the filter of the last recent response, or no filter if none exists yet,
        // and skips the cache while still refetching the filter options.
        val info = lastRecentResp?.filterInfo() ?: WikiSpaceFilterInfo.getNoFilterInfo()
        return getNetworkRecentSpaceByInfo(info)
    }

    override fun fetchOwnedSpaces(): Flowable<WikiSpacesResp> {
        val resp = lastRecentResp
        // Paging needs an earlier first page; without one it fails instead of silently restarting
        // from the beginning.
        if (resp == null) {
            return Flowable.error(Throwable("getMoreRecentSpace, lastResp is null."))
        }
        // Passing the last label makes getNetworkRecentWikiSpace append to the cached rows instead
        // of replacing them, and storing the result advances the cursor for the next call.
        return getNetworkRecentWikiSpace(resp.filterInfo(), resp.lastLabel()).map {
            lastRecentResp = it
            return@map it
        }
    }

    override fun fetchSharedSpaces(): Flowable<WikiSpacesResp> {
        // Same cache-then-network order as fetchAllSpaces, but for the starred list without any
        // filter.
        val cache = getCacheStarSpace()
        val network = getNetworkStarWikiSpace(userComponentAbility.netService()).map {
            lastStarResp = it
            return@map it
        }
        return Flowable.concat(cache, network)
    }

    override fun fetchFavoriteSpaces(): Flowable<WikiSpacesResp> {
        // Network only; with no last label this is a first page, so it replaces the cached starred
        // rows and resets the paging cursor.
        return getNetworkStarWikiSpace(userComponentAbility.netService()).map {
            lastStarResp = it
            return@map it
        }
    }

    override fun fetchPinnedSpaces(): Flowable<WikiSpacesResp> {
        val resp = lastStarResp
        // As with the recent list, a further page requires a stored earlier response.
        if (resp == null) {
            return Flowable.error(Throwable("getMoreStarSpace, lastResp is null."))
        }
        return getNetworkStarWikiSpace(userComponentAbility.netService(), resp.lastLabel()).map {
            lastStarResp = it
            return@map it
        }
    }

    // 获取 持久化过滤项
    private fun getCacheFilterInfo(): Flowable<WikiSpaceFilterInfo> {
        Logger.i(TAG, "getCacheFilterInfo.")
        // Preference reads run on the io scheduler; the defaults "all" mean no filter when nothing
        // was saved, and the emptiness flag defaults to true, while the options stay empty until
        // the network supplies them.
        return Flowable.just(true)
            .observeOn(BearSchedulers.io())
            .map {
                val filter = WikiSpaceFilter(
                    preferences.get("space_type", "all"),
                    preferences.get("space_class_id", "all")
                )
                val isEmpty = preferences.get("last_filter_option_empty", true)
                WikiSpaceFilterInfo(filter, WikiSpaceFilterInfo.getNoFilterOption(), isEmpty)
            }
    }

    // 获取网络过滤项列表
    private fun getNetworkFilterInfo(): Flowable<WikiSpaceFilterInfo> {
        Logger.i(TAG, "getNetworkFilterInfo.")
        // With the type filter disabled the type list is empty, so the built option offers no
        // types.
        val allSpaceType = Flowable.fromCallable {
            if (WikiHomeConfig.isSpaceTypeFilterEnabled()) {
                listOf(
                    WikiSpaceType("all", BaseAppHolder.baseApplication.getString(R.string.LarkCCM_Wiki_CategoryMgmt_AllSpaces_Title)),
                    WikiSpaceType("team", BaseAppHolder.baseApplication.getString(R.string.LarkCCM_Wiki_CategoryMgmt_TeamSpaces_Title)),
                    WikiSpaceType("personal", BaseAppHolder.baseApplication.getString(R.string.LarkCCM_Wiki_CategoryMgmt_PersonalSpaces_Title))
                )
            } else {
                listOf<WikiSpaceType>()
            }
        }
        // Classes are fetched only when enabled; a null class_list becomes an empty list, and the
        // "all" entry is prepended only when the server returned at least one class, so an empty
        // list stays empty.
        val allClassification = if (WikiHomeConfig.isSpaceClassificationEnabled()) {
            SpacePullers.classificationPuller(userComponentAbility.netService()).pull(GetSpaceClassificationPuller.Params(true)).map {
                val list = it.class_list ?: arrayListOf()
                if (list.isNotEmpty()) {
                    list.add(0, WikiSpaceClassification("all", BaseAppHolder.baseApplication.getString(R.string.LarkCCM_Wiki_CategoryMgmt_All_Button)))
                }
                return@map list
            }
        } else {
            Flowable.just(listOf<WikiSpaceClassification>())
        }
        // zip emits once both sources have emitted; the filter value is always no-filter here,
        // leaving the choice of filter to getNetworkRecentSpaceByInfo.
        return Flowable.zip(
            allSpaceType,
            allClassification,
            { type: List<WikiSpaceType>, list: List<WikiSpaceClassification> ->
                return@zip WikiSpaceFilterInfo(
                    WikiSpaceFilterInfo.getNoFilter(),
                    WikiSpaceFilterOption(type, list)
                )
            }
        ).map { info ->
            Flowable.fromCallable {
                // Saved so that getCacheFilterInfo can report on the next start whether options
                // were empty; written in the background, not awaited.
                preferences.put("last_filter_option_empty", info.isEmptyFilterOption())
                return@fromCallable
            }
                .subscribeOn(BearSchedulers.background())
                .subscribe(Functions.emptyConsumer(), ErrorLogConsumer)
            return@map info
        }
    }

    // 获取 缓存 最新访问的列表
    fun getCacheRecentSpace(info: WikiSpaceFilterInfo): Flowable<WikiSpacesResp> {
        Logger.i(TAG, "getCacheRecentWikiSpace.")
        val filter = info.filterValue
        return Flowable.just(true)
            .observeOn(BearSchedulers.io())
            .map {
                // Cached rows are keyed by list type 1 plus the filter's type and class ids, so
                // each filter combination has its own cached list.
                SpaceBeanConverter.toSpaceBeans(WikiDatabase.getDb().wikiSpaceListDao().querySpaces(1, filter.spaceTypeId, filter.spaceClassId))
            }
            .onErrorReturn { emptyList() }
            .flatMap {
                // A database error becomes an empty list and an empty list emits nothing, so a
                // miss or failure just lets concat move on to the network.
                if (it.isEmpty()) {
                    Flowable.empty<WikiSpacesResp>()
                } else {
                    // Cached responses carry hasMore false and no last label.
                    Flowable.just(WikiSpacesResp(info, it, false, null, WikiSpacesResp.Origin.Cache))
                }
            }
            .observeOn(BearSchedulers.mainThread())
    }

    // 获取网络最近访问的列表
    private fun getNetworkRecentWikiSpace(info: WikiSpaceFilterInfo, lastLabel: String? = null): Flowable<WikiSpacesResp> {
        Logger.i(TAG, "getNetworkRecentWikiSpace.")
        val filter = info.filterValue
        return SpacePullers.getSpacePuller(userComponentAbility.netService())
            .pull(GetSpacePuller.Params().apply {
                // Maps the filter type: "team" to 0, "personal" to 1, and anything else, including
                // "all", to null.
                type = when (filter.spaceTypeId) {
                    "team" -> 0
                    "personal" -> 1
                    else -> null
                }
                size = 50
                last_label = lastLabel
                // A class id of "all" is sent as null.
                space_class_id = filter.spaceClassId.takeIf { it != "all" }
            }).
                map {
                    WikiSpacesResp(info, it.spaces, it.has_more, it.last_label, WikiSpacesResp.Origin.Network)
                }.map { resp ->
                    // 记录到缓存
                    Flowable.fromCallable {
                        val spaces = resp.spaces()?.let {
                            SpaceBeanConverter.toDbEntities(it)
                        } ?: listOf()
                        // A null lastLabel marks the first page and replaces the rows for this
                        // type and filter; otherwise the page is appended, e.g. a first page of 50
                        // followed by a labelled second page leaves 100 cached rows. Null spaces
                        // are stored as an empty list, so a first page without spaces clears that
                        // key.
                        if (lastLabel == null) {
                            WikiDatabase.getDb().wikiSpaceListDao().replaceSpaces(spaces, 1, filter.spaceTypeId, filter.spaceClassId)
                        } else {
                            WikiDatabase.getDb().wikiSpaceListDao().appendSpaces(spaces, 1, filter.spaceTypeId, filter.spaceClassId)
                        }
                        return@fromCallable
                    }
                        .subscribeOn(BearSchedulers.background())
                        .subscribe(Functions.emptyConsumer(), ErrorLogConsumer)
                    return@map resp
                }
    }

    // 获取本地缓存收藏列表
    fun getCacheStarSpace(): Flowable<WikiSpacesResp> {
        Logger.i(TAG, "getCacheStarWikiSpace.")
        return Flowable.just(true)
            .observeOn(BearSchedulers.io())
            .map {
                // The starred list is cached under list type 2 with fixed "all"/"all" keys.
                SpaceBeanConverter.toSpaceBeans(WikiDatabase.getDb().wikiSpaceListDao().querySpaces(2, "all", "all"))
            }
            .onErrorReturn { emptyList() }
            .flatMap {
                if (it.isEmpty()) {
                    Flowable.empty<WikiSpacesResp>()
                } else {
                    Flowable.just(WikiSpacesResp(WikiSpaceFilterInfo.getNoFilterInfo(), it, false, null, WikiSpacesResp.Origin.Cache))
                }
            }
            .observeOn(BearSchedulers.mainThread())
    }

    // 获取网络收藏列表
    fun getNetworkStarWikiSpace(netService: NetService, lastLabel: String? = null): Flowable<WikiSpacesResp> {
        Logger.i(TAG, "getNetworkStarWikiSpace.")
        return SpacePullers.getStarSpacePuller(netService)
            .pull(GetStarSpacePuller.Params().apply {
                // Starred pages hold 100 entries and carry no type or class filter.
                size = 100
                last_label = lastLabel
            }).map {
                WikiSpacesResp(WikiSpaceFilterInfo.getNoFilterInfo(), it.spaces, it.has_more, it.last_label, WikiSpacesResp.Origin.Network)
            }.map { resp ->
                // 记录到缓存
                Flowable.fromCallable {
                    val spaces = resp.spaces()?.let {
                        SpaceBeanConverter.toDbEntities(it)
                    } ?: listOf()
                    // Same rule as the recent list: the first page replaces the type 2 rows, and
                    // later pages append.
                    if (lastLabel == null) {
                        WikiDatabase.getDb().wikiSpaceListDao().replaceSpaces(spaces, 2, "all", "all")
                    } else {
                        WikiDatabase.getDb().wikiSpaceListDao().appendSpaces(spaces, 2, "all", "all")
                    }
                    return@fromCallable
                }
                    .subscribeOn(BearSchedulers.background())
                    .subscribe(Functions.emptyConsumer(), ErrorLogConsumer)
                return@map resp
            }
    }

    override fun applyFilter(filter: WikiSpaceFilter): Flowable<Boolean> {
        // Writes on the io scheduler and emits true once both values are put.
        return Flowable.just(true)
            .observeOn(BearSchedulers.io())
            .map {
                preferences.put("space_type", filter.spaceTypeId)
                preferences.put("space_class_id", filter.spaceClassId)
                return@map true
            }
    }

    override fun pinSpace(spaceId: String): Flowable<Boolean> {
        // The local starred flag is updated only after the network call emits; the emitted value
        // passes through unchanged, and the database update is not awaited.
        val star = SpacePullers.starSpacePuller(userComponentAbility.netService())
            .pull(StarSpacePuller.Params(spaceId))
        return star.map {
            Flowable.fromCallable {
                // 置为 star
                WikiDatabase.getDb().wikiSpaceListDao().updateStarred(spaceId, true)
                return@fromCallable
            }
                .subscribeOn(BearSchedulers.background())
                .subscribe(Functions.emptyConsumer(), ErrorLogConsumer)
            return@map it
        }
    }

    override fun unpinSpace(spaceId: String): Flowable<Boolean> {
        val unstar = SpacePullers.unStarSpacePuller(userComponentAbility.netService())
            .pull(UnStarSpacePuller.Params(spaceId))
        return unstar.map {
            Flowable.fromCallable {
                // 置为 unstar
                WikiDatabase.getDb().wikiSpaceListDao().updateStarred(spaceId, false)
                // 删除该类型的老数据
                WikiDatabase.getDb().wikiSpaceListDao().deleteSpace(2, spaceId)
                return@fromCallable
            }
                .subscribeOn(BearSchedulers.background())
                .subscribe(Functions.emptyConsumer(), ErrorLogConsumer)
            return@map it
        }
    }

    fun getNetworkRecentSpaceByInfo(info: WikiSpaceFilterInfo): Flowable<WikiSpacesResp> {
        // Fetches fresh options and keeps the requested filter only if the options still contain
        // it; otherwise it falls back to the options' no-filter value and saves that, e.g. a saved
        // class id the server no longer returns is replaced. The save is a detached subscription
        // whose errors become false.
        return getNetworkFilterInfo().flatMap { filterInfo ->
            // 持久化过滤项
            val filterValue = if (filterInfo.isFilterOptionContainFilterWith(info)) {
                info.filterValue
            } else {
                applyFilter(filterInfo.filterValue).onErrorReturn { false }.subscribe()
                filterInfo.filterValue
            }
            // 记录 lastResp
            getNetworkRecentWikiSpace(WikiSpaceFilterInfo(filterValue, filterInfo.filterOption)).map {
                lastRecentResp = it
                return@map it
            }
        }
    }
}
