package com.bytedance.ee.bear.wikiv2.selector

import com.bytedance.ee.bear.list.DocumentListInfo
import io.reactivex.Flowable

interface RecentContract {
    /** The folders and documents the user worked in lately, from the docs API. */
    interface Model {
        fun pullRecentFolders(): Flowable<DocumentListInfo>

        fun pullRecentOperations(): Flowable<RecentOperationResult>
    }
}
