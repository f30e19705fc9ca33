package com.ss.android.lark.maintab.data

import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ss.android.lark.maintab.entity.TabInfo
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabItem

/**
 * Keeps the navigation: the apps, and the favourites and visit records stored as "BIZTYPE:appId"
 * lines. Observers hear each change on the main thread.
 */
class TabDataManager(private val prefs: SharedPreferences, private val apps: List<TabAppInfo>) {
    private val tabInfo = MutableLiveData<TabInfo>()
    @Volatile
    private var current: TabInfo? = null

    fun getTabInfo(): TabInfo = current ?: read().also { current = it }

    fun addTabInfoObserver(observer: Observer<TabInfo>) {
        tabInfo.observeForever(observer)
    }

    fun removeTabInfoObserver(observer: Observer<TabInfo>) {
        tabInfo.removeObserver(observer)
    }

    /** Reads the kept navigation again and hands it to the observers. */
    fun reload() {
        publish(read())
    }

    fun isFavorite(appId: String, bizType: TabAppInfo.BizType): Boolean =
        getTabInfo().favorites.any { it.appId == appId && it.bizType == bizType }

    fun addFavorite(item: TabItem) {
        if (!isFavorite(item.appId, item.bizType)) {
            save(getTabInfo().favorites + item, getTabInfo().recent)
        }
    }

    fun deleteFavorite(appId: String, bizType: TabAppInfo.BizType) {
        save(getTabInfo().favorites.filterNot { it.appId == appId && it.bizType == bizType }, getTabInfo().recent)
    }

    /** The visited app moves to the front of the records, which keep the last MAX_RECENT. */
    fun addVisitRecord(item: TabItem) {
        val recent = listOf(item) + getTabInfo().recent.filterNot { it.appId == item.appId && it.bizType == item.bizType }
        save(getTabInfo().favorites, recent.take(MAX_RECENT))
    }

    private fun read() = TabInfo(apps, items(KEY_FAVORITES), items(KEY_RECENT))

    private fun items(key: String): List<TabItem> = prefs.getString(key, "").orEmpty().lines()
        .filter { it.contains(':') }
        .map { TabItem(it.substringAfter(':'), TabAppInfo.BizType.valueOf(it.substringBefore(':'))) }

    private fun save(favorites: List<TabItem>, recent: List<TabItem>) {
        prefs.edit().putString(KEY_FAVORITES, lines(favorites)).putString(KEY_RECENT, lines(recent)).apply()
        publish(TabInfo(apps, favorites, recent))
    }

    private fun publish(info: TabInfo) {
        current = info
        if (Looper.myLooper() == Looper.getMainLooper()) tabInfo.value = info else tabInfo.postValue(info)
    }

    private fun lines(items: List<TabItem>) = items.joinToString("\n") { "${it.bizType}:${it.appId}" }

    private companion object {
        const val KEY_FAVORITES = "favorites"
        const val KEY_RECENT = "recent"
        const val MAX_RECENT = 8
    }
}
