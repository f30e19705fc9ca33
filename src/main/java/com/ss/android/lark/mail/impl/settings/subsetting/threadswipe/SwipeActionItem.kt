package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bytedance.lark.pb.email.client.v1.SlideAction.SlideActionType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.utils.LarkContext

/**
 * One thread-list swipe action as the settings show it. Each type has its own class, so two lists
 * of actions can be compared by their items' classes.
 */
sealed class SwipeActionItem(val actionType: SlideActionType, private val iconRes: Int, val title: Int, private val colorRes: Int) {
    private val tags = HashMap<Int, Any>()

    @get:JvmName("iconDrawable")
    val icon: Drawable?
        get() = getIcon()

    fun getIcon(): Drawable? = ContextCompat.getDrawable(LarkContext.getApplication(), iconRes)

    fun getBgColor(): Int = ContextCompat.getColor(LarkContext.getApplication(), colorRes)

    /** The name in the swipe cell. */
    fun getName(): String = LarkContext.getApplication().getString(title)

    /** The name in the summary of a side's actions. */
    fun actionName(): String = getName()

    fun action(): SlideActionType = actionType

    fun setTag(key: Int, value: Any) {
        tags[key] = value
    }

    fun getTag(key: Int): Any? = tags[key]

    class MarkRead : SwipeActionItem(SlideActionType.MARK_READ, R.drawable.feed_swipe_icon_unread, R.string.Mail_SwipeAction_MarkRead, R.color.feed_swipe_unread)
    class Archive : SwipeActionItem(SlideActionType.ARCHIVE, R.drawable.feed_swipe_icon_done, R.string.Mail_SwipeAction_Archive, R.color.feed_swipe_done)
    class Trash : SwipeActionItem(SlideActionType.TRASH, R.drawable.feed_swipe_icon_flag, R.string.Mail_SwipeAction_Trash, R.color.feed_swipe_flag)
    class MoveTo : SwipeActionItem(SlideActionType.MOVE_TO, R.drawable.feed_swipe_icon_pin, R.string.Mail_SwipeAction_MoveTo, R.color.feed_swipe_pin)
    class Label : SwipeActionItem(SlideActionType.LABEL, R.drawable.feed_swipe_icon_label, R.string.Mail_SwipeAction_Label, R.color.feed_swipe_label)
    class Spam : SwipeActionItem(SlideActionType.SPAM, R.drawable.feed_swipe_icon_mute, R.string.Mail_SwipeAction_Spam, R.color.feed_swipe_mute)

    companion object {
        /** The items of a side's kept actions, in order; none for null. */
        @JvmStatic
        fun parseSlideAction(services: MailUserServiceCollections, types: List<SlideActionType>?, folder: String?, inThread: Boolean): List<SwipeActionItem> =
            createItems(services, types.orEmpty(), folder, inThread) {}

        /**
         * The items of the given types. block is the caller's way to withdraw an action; the items
         * of this account offer every type, so none is withdrawn here.
         */
        @JvmStatic
        fun createItems(services: MailUserServiceCollections, types: List<SlideActionType>, folder: String?, inThread: Boolean,
                        block: (SlideActionType) -> Unit): List<SwipeActionItem> = types.map {
            when (it) {
                SlideActionType.MARK_READ -> MarkRead()
                SlideActionType.ARCHIVE -> Archive()
                SlideActionType.TRASH -> Trash()
                SlideActionType.MOVE_TO -> MoveTo()
                SlideActionType.LABEL -> Label()
                SlideActionType.SPAM -> Spam()
            }
        }
    }
}
