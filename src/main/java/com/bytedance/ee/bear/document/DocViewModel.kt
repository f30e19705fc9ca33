package com.bytedance.ee.bear.document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ee.bear.document.documentinfo.DocumentInfo
import com.bytedance.ee.bear.domain.BearUrl
import com.ss.android.lark.docs.icon.type.DocumentTypes

/** The opened document: its link, its info once fetched, and a signal for each permission change. */
class DocViewModel : ViewModel() {
    var bearUrl: BearUrl? = null
    var originUrl: String? = null
    var documentInfoData: DocumentInfo? = null

    /** Set after the document's info (and so its permission) changed. */
    val permissionUpdate = MutableLiveData<Boolean>()

    /** Whether the opened object is of this type. */
    fun isType(type: DocumentTypes): Boolean = bearUrl?.objType == type.value

    /** Whether the page is a document of this kind: a doc counts as a document in both its versions. */
    fun isDocumentType(type: DocumentTypes): Boolean =
        isType(type) || (type == DocumentTypes.DOCUMENT && isType(DocumentTypes.DOCX))
}
