/*
 * Keeps the last search key and its SearchUserByContactPointResponse in a ViewModel so they
 * survive view recreation; both start null.
 */
package com.ss.android.lark.invitation.v2.feat.external.search

import androidx.lifecycle.ViewModel
import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.contact.v1.SearchUserByContactPointResponse

class SearchViewModel : ViewModel() {

    private var searchKey: String? = null
    private var searchUserByContactPointResponse: SearchUserByContactPointResponse? = null

    companion object {
        init {
            Covode.recordClassIndex(110806)
        }
    }

    fun getSearchKey(): String? {
        return this.searchKey
    }

    fun getSearchUserByContactPointResponse(): SearchUserByContactPointResponse? {
        return this.searchUserByContactPointResponse
    }

    /**
     * Overwrites key and result together so they always describe the same search; nulls are stored
     * as given.
     */
    fun saveSearchResult(key: String?, result: SearchUserByContactPointResponse?) {
        this.searchKey = key
        this.searchUserByContactPointResponse = result
    }
}
