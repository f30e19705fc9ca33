package com.bytedance.ee.bear.bitable.card.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The record card: the record it shows and that record's discussions. The card reports each
 * render; its listeners hear the first one of each record.
 */
class RecordCardViewModel : ViewModel() {
    private val listeners = LinkedHashSet<RecordPageLifecycleListener>()
    private var shown = false

    var currentBaseId: String? = null
        private set
    var currentTableId: String? = null
        private set
    var currentRecordId: String? = null
        private set
    var currentCommentIds: List<String> = emptyList()
        private set
    val currentCommentCount: Int
        get() = currentCommentIds.size

    /** Set to the record (table to record id) whose card must refresh after a reply. */
    val refreshRecord = MutableLiveData<Pair<String, String>>()

    fun recordCardIsShow(): Boolean = shown

    fun registerRecordPageLifeCycler(listener: RecordPageLifecycleListener) {
        listeners.add(listener)
    }

    /** The card rendered this record (with its discussions' ids); a new record is a first render. */
    fun onRecordRendered(baseId: String, tableId: String, recordId: String, commentIds: List<String>) {
        val first = !shown || recordId != currentRecordId
        shown = true
        currentBaseId = baseId
        currentTableId = tableId
        currentRecordId = recordId
        currentCommentIds = commentIds
        if (first) {
            listeners.toList().forEach { it.onRecordFirstRender() }
        }
    }

    fun onRecordClosed() {
        shown = false
        currentCommentIds = emptyList()
    }

    fun onCallBack(tableId: String, recordId: String) {
        refreshRecord.value = tableId to recordId
    }
}
