package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import com.bytedance.lark.pb.email.client.v1.SlideAction
import com.bytedance.lark.pb.email.client.v1.SlideAction.SlideActionType
import com.norriren.arch.jack.JackViewModel
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/** One side's thread swipe setting as the detail page edits it. */
data class ThreadSwipeState(
    val switchOn: Boolean = false,
    val actions: List<SlideActionType> = emptyList(),
    val addEnable: Boolean = true
)

/**
 * Edits one side (0 left, 1 right) of the account's thread swipe actions, up to three; the
 * changes are saved when the page leaves the screen (flush).
 */
class ThreadSwipeViewModel(services: MailUserServiceCollections) : JackViewModel<ThreadSwipeState>(ThreadSwipeState()) {
    private val repository = services.getSettingService().getSettingRepository()
    private var type = 0
    private var changed = false

    fun setSettingModel(type: Int) {
        this.type = type
        val setting = repository.getSlideActionLiveData().value ?: return
        val on = if (type == 0) setting.left_slide_action_on else setting.right_slide_action_on
        val actions = if (type == 0) setting.left_slide_action else setting.right_slide_action
        setState { ThreadSwipeState(on == true, actions, actions.size < MAX_ACTIONS) }
    }

    fun setSwitch(on: Boolean) = change(on, state.actions)

    fun addOneAction(action: SlideActionType) {
        if (action !in state.actions && state.actions.size < MAX_ACTIONS) change(state.switchOn, state.actions + action)
    }

    fun removeOneAction(action: SlideActionType) = change(state.switchOn, state.actions - action)

    private fun change(on: Boolean, actions: List<SlideActionType>) {
        if (on == state.switchOn && actions == state.actions) return
        changed = true
        setState { ThreadSwipeState(on, actions, actions.size < MAX_ACTIONS) }
    }

    /** Saves the side as edited, when anything changed. */
    fun flush() {
        if (!changed) return
        changed = false
        val builder = (repository.getSlideActionLiveData().value ?: SlideAction.Builder().build()).newBuilder()
        if (type == 0) builder.left_slide_action_on(state.switchOn).left_slide_action(state.actions)
        else builder.right_slide_action_on(state.switchOn).right_slide_action(state.actions)
        repository.updateSlideAction(builder.build())
    }

    private companion object {
        const val MAX_ACTIONS = 3
    }
}
