package com.bytedance.ee.bear.list.common

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.diskmanager.DiskCacheManager
import com.bytedance.ee.bear.list.dto.Document
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The docs lists last pulled, by list name: kept in memory and on disk, so a page shows the last
 * list at once; listeners hear each new list.
 */
class ListCache private constructor() {
    fun interface Listener {
        fun onListChanged(name: String, list: List<Document>)
    }

    private val lists = HashMap<String, List<Document>>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val disk by lazy { DiskCacheManager.getKvRepo("list_cache") }

    /** Reads the lists kept on disk into memory, where none was pulled yet. */
    fun preload() {
        for (name in disk.allKeys()) {
            val json = disk.getString(name) ?: continue
            synchronized(lists) { lists.putIfAbsent(name, JSON.parseArray(json, Document::class.java)) }
        }
    }

    fun get(name: String): List<Document> = synchronized(lists) { lists[name] } ?: emptyList()

    fun put(name: String, list: List<Document>) {
        synchronized(lists) { lists[name] = list }
        disk.putString(name, JSON.toJSONString(list))
        listeners.forEach { it.onListChanged(name, list) }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = ListCache()

        @JvmStatic
        fun getInstance(): ListCache = instance
    }
}
