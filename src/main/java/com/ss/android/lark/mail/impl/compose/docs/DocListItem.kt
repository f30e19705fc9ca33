package com.ss.android.lark.mail.impl.compose.docs

import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity
import com.ss.android.lark.mail.impl.service.data.AbsDataManager
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import java.util.concurrent.Future

/**
 * One doc of the sharing page: whether its link is to be shared, with which permission (4 to view,
 * else to edit), and whether the user may turn its sharing on, asked of the client core as soon
 * as the item is made; onChanged runs once the answer is in.
 */
class DocListItem(
    services: MailUserServiceCollections,
    private val entity: DocLinkSharedEntity,
    private val permission: Int,
    private var selected: Boolean,
    onChanged: Runnable
) {
    @Volatile
    private var shareEnabled: Boolean? = null
    private val shareEnabledFuture: Future<*> = AbsDataManager.MAIL_THREAD.submit {
        shareEnabled = services.getDocService().isShareEnabled(entity.docUrl())
        onChanged.run()
    }

    fun entity(): DocLinkSharedEntity = entity

    fun permission(): Int = permission

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    /** Null until the core has answered. */
    fun shareEnabled(): Boolean? = shareEnabled

    fun shareEnabledFuture(): Future<*> = shareEnabledFuture
}
