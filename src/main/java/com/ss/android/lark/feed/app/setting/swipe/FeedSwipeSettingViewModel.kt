package com.ss.android.lark.feed.app.setting.swipe

import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting
import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting.FeedSlideActionType
import com.norriren.arch.jack.JackViewModel
import com.ss.android.lark.feed.app.refactor.controller.FeedControllerProvider

/** One side's swipe setting as the detail page edits it. */
data class FeedSwipeSettingState(
    val switchOn: Boolean = false,
    val actions: List<FeedSlideActionType> = emptyList(),
    val addEnable: Boolean = true
)

/**
 * Edits one side of the feed swipe setting: type 0 is the left swipe, which does one action, and
 * type 1 the right swipe, which does up to three. Each change is saved at once.
 */
class FeedSwipeSettingViewModel : JackViewModel<FeedSwipeSettingState>(FeedSwipeSettingState()) {
    private var type = 0
    private val helper = FeedControllerProvider.getInstance().getSlideSettingHelper()

    fun setSettingModel(type: Int) {
        this.type = type
        val setting = helper.current() ?: return
        val on = if (type == 0) setting.left_slide_action_on else setting.right_slide_action_on
        val actions = if (type == 0) setting.left_slide_action else setting.right_slide_action
        setState { FeedSwipeSettingState(on == true, actions, canAdd(actions)) }
    }

    fun isSingleSelectedType(): Boolean = type == 0

    fun setSwitch(on: Boolean) = change(on, state.actions)

    fun setOneAction(action: FeedSlideActionType) = change(state.switchOn, listOf(action))

    fun addOneAction(action: FeedSlideActionType) {
        if (action !in state.actions && state.actions.size < descCount(type)) change(state.switchOn, state.actions + action)
    }

    fun removeOneAction(action: FeedSlideActionType) = change(state.switchOn, state.actions - action)

    /** A single-action side can always take another action in place of its one. */
    private fun canAdd(actions: List<FeedSlideActionType>) = isSingleSelectedType() || actions.size < descCount(type)

    private fun change(on: Boolean, actions: List<FeedSlideActionType>) {
        if (on == state.switchOn && actions == state.actions) return
        setState { FeedSwipeSettingState(on, actions, canAdd(actions)) }
        val builder = (helper.current() ?: FeedSlideActionSetting.Builder().build()).newBuilder()
        if (type == 0) builder.left_slide_action_on(on).left_slide_action(actions)
        else builder.right_slide_action_on(on).right_slide_action(actions)
        helper.update(builder.build())
    }

    companion object {
        /** How many actions a side can do. */
        @JvmStatic
        fun descCount(type: Int): Int = if (type == 0) 1 else 3
    }
}
